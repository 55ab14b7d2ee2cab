/*
 * Sends two requests through the RetrofitBuilderNew client, both taking a ForgotPaaswordModel: one
 * resets a forgotten password and one checks whether a mobile number exists. Each method enqueues
 * its call and returns a MutableLiveData at once, and the callback publishes the body only on HTTP
 * 200. Both callbacks follow the same pattern. They dismiss the BaseActivity dialog and toast on
 * 500. On 401 they show the session-expiry dialog, set mPrefs.sessionOut and restart MainActivity
 * in a cleared task. Any other code goes to showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.CheckMobileExistResponse
import com.renrirex.agristack.data.apimodel.ForgotPasswordApiResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.custom_model.ForgotPaaswordModel
import helper.ApiCallHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context must be a BaseActivity, because every callback casts it.
 */
class ForgotPasswordRepository(var context: Context) {
    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * Observers must watch the returned LiveData. It has no value when this method returns, and it
     * stays empty after a failure, a 500, a 401 or any other error code.
     */
    fun getForgotPassword(request: ForgotPaaswordModel): MutableLiveData<ForgotPasswordApiResponse> {
        val forgotPassword: MutableLiveData<ForgotPasswordApiResponse> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.userForgotPassword(request).enqueue(object : Callback<ForgotPasswordApiResponse> {
            override fun onFailure(call: Call<ForgotPasswordApiResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<ForgotPasswordApiResponse>,
                response: Response<ForgotPasswordApiResponse>
            ) {
                // Logging runs before any branching, so every HTTP reply is logged whatever its
                // code. Network failures are not logged here, because they go to onFailure
                // instead.
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {

                    if (response.isSuccessful) {
                        forgotPassword.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast(
                        "something went wrong please try again late"
                    )
                } else if (response.code() == 401) {
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    // The flag is already true by the time MainActivity starts, because
                    // startActivity only schedules the launch. CLEAR_TASK with NEW_TASK drops the
                    // current back stack, so Back cannot return to this screen.
                    mPrefs.sessionOut = true
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        });
        return forgotPassword
    }

    /**
     * Takes the same request type that getForgotPassword sends. It handles replies exactly as that
     * method does and differs only in the endpoint and the response type.
     */
    fun getCheckMobilleexistRepository(request: ForgotPaaswordModel): MutableLiveData<CheckMobileExistResponse> {
        val getMobileNoExist: MutableLiveData<CheckMobileExistResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.usercheckMobileExist(request)
            .enqueue(object : Callback<CheckMobileExistResponse> {
                override fun onFailure(call: Call<CheckMobileExistResponse>, t: Throwable) {
                    (context as BaseActivity).dissmissDialog()
                    ApiCallHelper.handleFailure(t, context as BaseActivity)
                }

                override fun onResponse(
                    call: Call<CheckMobileExistResponse>,
                    response: Response<CheckMobileExistResponse>
                ) {
                    ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                    (context as BaseActivity).dissmissDialog()
                    if (response.code() == 200) {

                        if (response.isSuccessful) {
                            // Retrofit delivers these callbacks on the Android main thread, which
                            // assigning value requires.
                            getMobileNoExist.value = response.body()
                        }
                    } else if (response.code() == 500) {
                        (context as BaseActivity).showToast(
                            "something went wrong please try again late"
                        )
                    } else if (response.code() == 401) {
                        ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                        mPrefs.sessionOut = true
                        val intent = Intent(context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } else {
                        ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                    }
                }
            });
        return getMobileNoExist
    }
}
