/*
 * Delivers an UnableToSurveyReasonResponse from a Retrofit call into a MutableLiveData. Both
 * callbacks first dismiss the activity's dialog, so it closes whatever the outcome. onResponse
 * then branches on the logged status: it publishes a 200 body, and it handles 500, 401 and other
 * codes with a toast, a session reset or ApiCallHelper.showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.UnableToSurveyReasonResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class UnableToSurveyReasonListCallback(private val liveData: MutableLiveData<UnableToSurveyReasonResponse>,
                                       private val repository: LoginFragmentRepository) : retrofit2.Callback<UnableToSurveyReasonResponse> {

    override fun onFailure(call: Call<UnableToSurveyReasonResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<UnableToSurveyReasonResponse>, response: Response<UnableToSurveyReasonResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        if (responseStatus == 200) {
            // A 200 from logResponse with isSuccessful false falls through every branch
            // without a message.
            if (response.isSuccessful) {
                liveData.value = response.body()
            }
        } else if (response.code() == 500) {
            (repository.context as BaseActivity).showToast("something went wrong please try again late")
        } else if (response.code() == 401) {
            val intent: Intent
            val activity = repository.context as BaseActivity
            ApiCallHelper.showMessageDialog(repository.context.resources, R.string.sessionExpire, "getString(...)", activity, false).setRegister(false)
            // sessionOut is stored before MainActivity is started, so the flag is already set when
            // the new task opens.
            mPrefs.sessionOut = true
            intent = Intent(repository.context, MainActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. The
            // pair removes the current back stack, so the user can't return to screens from the
            // expired session.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            repository.context.startActivity(intent)
        } else {
            ApiCallHelper.showErrorResponse(response, java.lang.StringBuilder(), ':', repository.context as BaseActivity)
        }
    }
}
