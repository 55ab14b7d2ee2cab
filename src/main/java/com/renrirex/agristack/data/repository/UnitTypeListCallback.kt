/*
 * Hands a UnitTypeResponse from a Retrofit call to a MutableLiveData for observers, and reports
 * other outcomes on the BaseActivity held as LoginFragmentRepository.context. Both callbacks begin
 * by dismissing that activity's dialog. A logged 200 publishes the body, 500 gives a toast, 401
 * ends the session, and any other code goes to ApiCallHelper.showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.UnitTypeResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class UnitTypeListCallback(private val liveData: MutableLiveData<UnitTypeResponse>,
                       private val repository: LoginFragmentRepository) : retrofit2.Callback<UnitTypeResponse> {

    override fun onFailure(call: Call<UnitTypeResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        // The throwable may come from I/O or from a request or body that couldn't be processed;
        // ApiCallHelper decides what to show.
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<UnitTypeResponse>, response: Response<UnitTypeResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        // The return value of logResponse decides only the 200 branch; the other branches read
        // response.code() directly.
        val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        if (responseStatus == 200) {
            if (response.isSuccessful) {
                liveData.value = response.body()
            }
        } else if (response.code() == 500) {
            (repository.context as BaseActivity).showToast("something went wrong please try again late")
        }else if (response.code() == 401) {
            val intent: Intent
            val activity = repository.context as BaseActivity
            // The message dialog is shown on the current activity just before MainActivity is
            // launched in a cleared task.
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
