/*
 * Serves two separate requests over one service: loading the bank list, and submitting an
 * AddSurveyorReq that is answered with a SurveyDetailResponse. Both methods build a LiveData,
 * enqueue the call and return the LiveData at once. In the callback they log the exchange, dismiss
 * the progress dialog and branch on the status code. Only a 200 reply sets a value. A 500 shows a
 * toast, a 401 writes the session flags and restarts MainActivity in a new task, and other codes
 * go to the shared error display. Transport failures dismiss the dialog and go to
 * ApiCallHelper.handleFailure. The context must be a BaseActivity for every cast.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.BankResponse
import com.renrirex.agristack.data.apimodel.SurveyDetailResponse
import com.renrirex.agristack.data.apimodel.addSurveyor.AddSurveyorReq
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class BankRepository(var context: Context) {
    /**
     * Taken from RetrofitBuilderNew when the repository is constructed; both methods send their
     * calls through this one reference.
     */
    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * Each call starts a new request and returns a new LiveData; observers get a value only for a
     * 200 reply, and for any other outcome this method never sets it.
     */
    fun getBankList(): MutableLiveData<BankResponse> {
        val data: MutableLiveData<BankResponse> = ApiCallHelper.createLiveData(context as BaseActivity)

        val call = client.getBankDetails()
        call.enqueue(object : retrofit2.Callback<BankResponse?> {

            override fun onResponse(
                call: Call<BankResponse?>, response: Response<BankResponse?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                // used for hide the progress dialog
                (context as BaseActivity).dissmissDialog()
                // Codes other than 200, 500 and 401 are passed to showErrorResponse, including 404 and
                // every other 2xx code.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // Retrofit calls back on the main thread on Android, so setValue is
                        // allowed here; the posted body may be null.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    ApiCallHelper.showMessageDialog(
                        context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false
                    ).setRegister(false)
                    mPrefs.setSessionOut(true)
                    // CLEAR_TASK with NEW_TASK finishes the current task's activities, so Back
                    // does not lead back to the bank screen after the session ends.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<BankResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // Reached for connection errors, timeouts and unreadable bodies; there is no
                // response code to branch on.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }

    /**
     * Sends the surveyor details as a request body instead of multipart parts, and handles 500 and
     * 401 in the same way as getBankList.
     */
    fun addSurveyor(request: AddSurveyorReq): MutableLiveData<SurveyDetailResponse> {
        val data: MutableLiveData<SurveyDetailResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        // creating a call and calling the api
        val call = client.addSurveyor(request)

        call.enqueue(object : retrofit2.Callback<SurveyDetailResponse?> {

            override fun onResponse(
                call: Call<SurveyDetailResponse?>, response: Response<SurveyDetailResponse?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                // used for hide the progress dialog
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    // Whichever branch runs, a 200 reply posts its body, which can be null if the
                    // server sent none.
                    if (response.isSuccessful) {
                        data.value = response.body()
                    } else {
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    ApiCallHelper.showMessageDialog(
                        context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false
                    ).setRegister(false)
                    // Both flag writes are done before MainActivity is started, so the new task
                    // sees the updated values.
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    // This method has no 404 branch, so 404, 400 and every other 2xx code apart
                    // from 200 come here.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<SurveyDetailResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // The dialog is dismissed before the failure is handed on, so it does not stay on
                // screen while the failure is shown.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }
}
