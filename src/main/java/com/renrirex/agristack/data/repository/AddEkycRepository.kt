/*
 * Sends an eKYC request as three nullable multipart parts (a request part, the Aadhaar photo and a
 * captured photo) and exposes the reply as LiveData, which is returned before the call completes.
 * The Retrofit callback dismisses the progress dialog. It then posts the body on 200, or chooses a
 * toast, the session-expired flow or the shared error display according to the status code. It
 * takes its service from RetrofitBuilder rather than RetrofitBuilderNew.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilder
import com.renrirex.agristack.data.apimodel.BaseApiResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response

class AddEkycRepository (
    var context: Context
) {

    var client: ApiService = RetrofitBuilder.apiService

    fun addEkyData(requestModel: MultipartBody.Part?, aadhaarPhoto: MultipartBody.Part?, capturePhoto: MultipartBody.Part?): MutableLiveData<BaseApiResponse> {
        // The cast throws ClassCastException unless the constructor was given a BaseActivity, and
        // the same holds for every cast in the callbacks.
        val data: MutableLiveData<BaseApiResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        // creating a call and calling the api
        val call = client.addEkycRequest(requestModel, aadhaarPhoto, capturePhoto)

        call.enqueue(object : retrofit2.Callback<BaseApiResponse?> {

            override fun onResponse(
                call: Call<BaseApiResponse?>,
                response: Response<BaseApiResponse?>
            ) {
                // used for hide the progress dialog
                (context as BaseActivity).dissmissDialog()
                // Exactly 200 is required. A 204 or any other 2xx goes to showErrorResponse.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // Only this branch sets a value, so observers see nothing for error codes
                        // or failures; the body may be null if the server sent none.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    // The dialog is shown and the register flag cleared before MainActivity
                    // starts, so the stored flag is already false when the new task begins.
                    ApiCallHelper.showMessageDialog(
                        context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false
                    ).setSessionOut(true)
                    mPrefs.setRegister(false)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // With CLEAR_TASK and NEW_TASK the existing activities are finished, so the
                    // user cannot go back to the eKYC screen.
                    context.startActivity(intent)
                } else if (response.code() == 404) {
                    (context as BaseActivity).showToast(response.message().toString())
                } else {
                    // Codes such as 400 or 403 reach this branch.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<BaseApiResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // Covers connection errors, timeouts and body conversion failures; the dialog is
                // dismissed first so it does not stay on screen.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }
}
