/*
 * Passes a SurveyorAvailabilityResponse from a Retrofit call to a MutableLiveData, or turns the
 * outcome into feedback on the BaseActivity that LoginFragmentRepository holds as its context. The
 * status returned by ApiCallHelper.logResponse picks the path: 200 fills liveData, 500 shows a
 * toast, 401 ends the session, and anything else is shown through showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.SurveyorAvailabilityResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class SurveyorAvailabilityCallback(private val liveData: MutableLiveData<SurveyorAvailabilityResponse>,
                                   private val repository: LoginFragmentRepository
) : retrofit2.Callback<SurveyorAvailabilityResponse> {

    /**
     * Closes the activity's dialog before ApiCallHelper.handleFailure reports the throwable.
     * Retrofit calls this for network errors, or when the request can't be built or the response
     * can't be processed.
     */
    override fun onFailure(call: Call<SurveyorAvailabilityResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<SurveyorAvailabilityResponse>, response: Response<SurveyorAvailabilityResponse>) {
        val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        if (responseStatus == 200) {
            if (response.isSuccessful) {
                // body() can be null for an empty successful response, and observers then receive
                // null.
                liveData.value = response.body()
            }
        } else if (response.code() == 500) {
            (repository.context as BaseActivity).showToast("something went wrong please try again late")
        } else if (response.code() == 401) {
            val intent: Intent
            val activity = repository.context as BaseActivity
            ApiCallHelper.showMessageDialog(repository.context.resources, R.string.sessionExpire, "getString(...)", activity, false).setRegister(false)
            mPrefs.sessionOut = true
            intent = Intent(repository.context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            repository.context.startActivity(intent)
        } else {
            ApiCallHelper.showErrorResponse(response, java.lang.StringBuilder(), ':', repository.context as BaseActivity)
        }
    }
}
