/*
 * Feeds a UnitNameByVillageResponse from a Retrofit call into a MutableLiveData, with the activity
 * behind LoginFragmentRepository.context showing dialogs, toasts and errors. Each callback
 * dismisses the activity's dialog first. onResponse then checks the logged status for 200, tests
 * response.code() for 401 and then 500, and otherwise falls back to
 * ApiCallHelper.showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.UnitNameByVillageResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class UnitByVillageCallback(private val liveData: MutableLiveData<UnitNameByVillageResponse>,
                       private val repository: LoginFragmentRepository) : retrofit2.Callback<UnitNameByVillageResponse> {

    override fun onFailure(call: Call<UnitNameByVillageResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<UnitNameByVillageResponse>, response: Response<UnitNameByVillageResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        val responseStatus = ApiCallHelper.logResponse(call, "call", response, "response", "get response")
        if (responseStatus == 200 ) {
            if (response.isSuccessful) {
                liveData.value = response.body()
            }
        } else if (response.code() == 401) {
            // A 401 shows the session-expired message, sets mPrefs.sessionOut and replaces the
            // whole task with MainActivity.
            val intent: Intent
            val activity = repository.context as BaseActivity
            ApiCallHelper.showMessageDialog(repository.context.resources, R.string.sessionExpire, "getString(...)", activity, false).setRegister(false)
            mPrefs.sessionOut = true
            intent = Intent(repository.context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            repository.context.startActivity(intent)
        } else if (response.code() == 500) {
            (repository.context as BaseActivity).showToast("something went wrong please try again late")
        } else {
            // If the logged status isn't 200, a code such as 404 passes neither the 401 nor the
            // 500 check and is shown here.
            ApiCallHelper.showErrorResponse(response, java.lang.StringBuilder(), ':', repository.context as BaseActivity)
        }
    }
}
