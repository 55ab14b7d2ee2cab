/*
 * Acts as the Retrofit callback for a SeasonResponse request and feeds a successful body into the
 * caller's MutableLiveData. Each callback dismisses the progress dialog of the BaseActivity found
 * at repository.context. Responses are sorted by the code returned from ApiCallHelper.logResponse:
 * 200 updates liveData, 401 ends the session, 500 shows a toast, and other codes are handed to
 * showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.SeasonResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SeasonListCallback(
    private val liveData: MutableLiveData<SeasonResponse>,
    private val repository: LoginFragmentRepository
) : Callback<SeasonResponse> {

    /**
     * The dialog is closed before the error is reported, because onResponse will not run for this
     * call.
     */
    override fun onFailure(call: Call<SeasonResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<SeasonResponse>, response: Response<SeasonResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // Assigning value notifies active observers straight away, which requires this
            // callback to run on the main thread.
            200 -> if (response.isSuccessful) liveData.value = response.body()
            401 -> {
                val activity = repository.context as BaseActivity
                ApiCallHelper.showMessageDialog(
                    repository.context.resources,
                    R.string.sessionExpire,
                    "getString(...)",
                    activity, false
                ).register = false
                mPrefs.sessionOut = true
                val i = Intent(repository.context, MainActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // After this call the session-expired dialog was created on an activity whose task
                // is being cleared by the flags above.
                repository.context.startActivity(i)
            }
            500 -> {
                (repository.context as BaseActivity).showToast("something went wrong please try again late")
            }
            else -> ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', repository.context as BaseActivity)
        }
    }

}
