/*
 * Delivers the IrrigationSourceResponse returned by a Retrofit call to a LiveData owned by the
 * caller. When the request fails or a response arrives, the dialog on repository.context is
 * dismissed, which requires that context to be a BaseActivity. Error codes are turned into a
 * dialog and restart (401), a toast (500) or ApiCallHelper's error display.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.IrrigationSourceResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IrrigationSourceListCallback(
    private val liveData: MutableLiveData<IrrigationSourceResponse>,
    private val repository: LoginFragmentRepository
) : Callback<IrrigationSourceResponse> {

    /**
     * Failures such as lost connectivity come here rather than to onResponse. handleFailure
     * receives the same activity whose dialog was just closed.
     */
    override fun onFailure(call: Call<IrrigationSourceResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<IrrigationSourceResponse>, response: Response<IrrigationSourceResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        // Codes outside 200, 401 and 500 are not shown to the user here; they go to
        // showErrorResponse.
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // If logResponse yields 200 but isSuccessful is false, nothing is posted and no
            // message is shown.
            200 -> if (response.isSuccessful) liveData.value = response.body()
            401 -> {
                val activity = repository.context as BaseActivity
                ApiCallHelper.showMessageDialog(
                    repository.context.resources,
                    R.string.sessionExpire,
                    "getString(...)",
                    activity, false
                ).register = false
                // mPrefs.sessionOut is set to true before the restart, so the stored flag is
                // already updated when MainActivity starts.
                mPrefs.sessionOut = true
                val i = Intent(repository.context, MainActivity::class.java)
                // CLEAR_TASK only works when NEW_TASK is also set, and together they leave
                // MainActivity as the only activity in the new task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                repository.context.startActivity(i)
            }
            500 -> {
                (repository.context as BaseActivity).showToast("something went wrong please try again late")
            }
            else -> ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', repository.context as BaseActivity)
        }
    }

}
