/*
 * Puts a UsePlotStatusResponse from a Retrofit call into a MutableLiveData, and otherwise gives
 * feedback through the BaseActivity that LoginFragmentRepository exposes as context. onFailure
 * closes that activity's dialog and passes the throwable to ApiCallHelper. onResponse branches on
 * the logged status, covering 200, 500 and 401, with a fallback to
 * ApiCallHelper.showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class UserPlotStatusCallback(private val liveData: MutableLiveData<UsePlotStatusResponse>,
                             private val repository: LoginFragmentRepository) : retrofit2.Callback<UsePlotStatusResponse> {

    override fun onFailure(call: Call<UsePlotStatusResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<UsePlotStatusResponse>, response: Response<UsePlotStatusResponse>) {
        val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        // A 200 publishes through liveData only when isSuccessful also holds.
        // MutableLiveData.value needs the main thread, where Retrofit's Android callbacks normally
        // run.
        if (responseStatus == 200) {
            if (response.isSuccessful) {
                liveData.value = response.body()
            }
        } else if (response.code() == 500) {
            (repository.context as BaseActivity).showToast("something went wrong please try again late")
        } else if (response.code() == 401) {
            val intent: Intent
            val activity = repository.context as BaseActivity
            ApiCallHelper.showMessageDialog(repository.context.resources, R.string.sessionExpire, "getString(...)", activity, false).setRegister(false)
            // The session is marked out before the restart, so the flag is stored when
            // MainActivity's new task begins. CLEAR_TASK below needs NEW_TASK to take effect.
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
