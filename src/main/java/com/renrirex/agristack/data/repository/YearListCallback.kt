/*
 * Delivers a YearResponse from a Retrofit call to a MutableLiveData and reports other outcomes on
 * the BaseActivity behind LoginFragmentRepository.context. Both callbacks dismiss that activity's
 * dialog before anything else. onResponse publishes a logged 200 body and checks 401 before 500,
 * and this order is harmless because the two code checks can't both match.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.YearResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class YearListCallback(private val liveData: MutableLiveData<YearResponse>,
                       private val repository: LoginFragmentRepository) : retrofit2.Callback<YearResponse> {

    override fun onFailure(call: Call<YearResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<YearResponse>, response: Response<YearResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
       val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        if(responseStatus == 200 ){
            if (response.isSuccessful) {
                // Even with a 200, the body may be null for an empty response, and observers then
                // receive that null.
                liveData.value = response.body()
            }
        }else if(response.code() == 401 ){
            val intent: Intent
            val activity = repository.context as BaseActivity
            ApiCallHelper.showMessageDialog(repository.context.resources, R.string.sessionExpire, "getString(...)", activity, false).setRegister(false);
            mPrefs.sessionOut = true
            // The intent targets MainActivity in a new task with the old one cleared, so Back
            // can't return to this screen.
            intent = Intent(repository.context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            repository.context.startActivity(intent)
        }else if (response.code() == 500) {
            (repository.context as BaseActivity).showToast("something went wrong please try again late")
        } else {
            ApiCallHelper.showErrorResponse(response, java.lang.StringBuilder(), ':', repository.context as BaseActivity)
        }
    }
}
