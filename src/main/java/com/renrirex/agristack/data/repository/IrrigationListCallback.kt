/*
 * Routes the outcome of a Retrofit request for IrrigationResponse either into a LiveData or into a
 * user message. The progress dialog shown by the BaseActivity behind repository.context is
 * dismissed at the start of both callbacks. A 200 publishes the body. A 401 marks the session as
 * ended in mPrefs and relaunches MainActivity on a cleared task. A 500 shows a toast, and any
 * other code is passed to showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.IrrigationResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IrrigationListCallback(
    private val liveData: MutableLiveData<IrrigationResponse>,
    private val repository: LoginFragmentRepository
) : Callback<IrrigationResponse> {

    /**
     * Called when no HTTP response was obtained. It dismisses the dialog first and then lets
     * handleFailure report the throwable.
     */
    override fun onFailure(call: Call<IrrigationResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<IrrigationResponse>, response: Response<IrrigationResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // The body is posted only when logResponse yields 200 and isSuccessful is also true;
            // otherwise liveData keeps its previous value.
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
                repository.context.startActivity(i)
            }
            // A 500 shows a fixed toast and leaves liveData unchanged, so observers see no new
            // value.
            500 -> {
                (repository.context as BaseActivity).showToast("something went wrong please try again late")
            }
            else -> ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', repository.context as BaseActivity)
        }
    }

}
