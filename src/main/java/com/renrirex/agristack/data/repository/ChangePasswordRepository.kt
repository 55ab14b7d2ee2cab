/*
 * Sends a change-password request through the RetrofitBuilderNew client and returns a
 * MutableLiveData that is filled later, when the enqueued callback gets an HTTP 200 reply. Each
 * outcome first dismisses the activity's dialog. A 500 shows a toast. A 401 shows the
 * session-expiry dialog, marks the session out and restarts MainActivity as a fresh task. Other
 * codes go to ApiCallHelper.showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.BaseApiResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.custom_model.ChangePasswodModel
import helper.ApiCallHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context must be a BaseActivity, because both callbacks cast it to one.
 */
class ChangePasswordRepository(var context: Context) {
    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * Returns at once, before the reply arrives. The value stays unset until onResponse receives a
     * 200, and a 200 with a null body publishes null.
     */
    fun getChangePassword(request: ChangePasswodModel): MutableLiveData<BaseApiResponse> {
        val changePassword: MutableLiveData<BaseApiResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.userChangePassword(request).enqueue(object : Callback<BaseApiResponse> {
            override fun onFailure(call: Call<BaseApiResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(call: Call<BaseApiResponse>, response: Response<BaseApiResponse>) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        changePassword.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    // sessionOut is set before MainActivity is launched. CLEAR_TASK together with
                    // NEW_TASK removes every activity in the current task, so MainActivity becomes
                    // its only root.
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
        return changePassword
    }
}
