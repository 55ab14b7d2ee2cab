/*
 * Routes the outcome of a Retrofit call for BaseApiResponse into a MutableLiveData and into UI
 * feedback on the activity held by LoginFragmentRepository. A 200 status from
 * ApiCallHelper.logResponse publishes the body to liveData. A 500 shows a toast, and a 401 marks
 * the session out and restarts MainActivity in a new task. Any other code goes to
 * ApiCallHelper.showErrorResponse, and transport failures reach onFailure.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.BaseApiResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

/**
 * Every path casts repository.context to BaseActivity, so that context must be one, or the cast
 * throws ClassCastException.
 */
class IoStatusUpdateCallback (private val liveData: MutableLiveData<BaseApiResponse>,
                                       private val repository: LoginFragmentRepository) : retrofit2.Callback<BaseApiResponse> {

    override fun onFailure(call: Call<BaseApiResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<BaseApiResponse>, response: Response<BaseApiResponse>) {
        val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        if (responseStatus == 200) {
            if (response.isSuccessful) {
                // Setting value rather than calling postValue means this callback must run on the
                // main thread.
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
