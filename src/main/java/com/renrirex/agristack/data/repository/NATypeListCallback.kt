/*
 * Converts the response of a Retrofit request for NATypeResponse into a LiveData value or a
 * user-facing message. Both callbacks start by dismissing the progress dialog of the BaseActivity
 * held by the repository. onResponse then chooses a branch from logResponse's return code. Only
 * the 200 branch writes to liveData.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.NATypeResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NATypeListCallback(
    private val liveData: MutableLiveData<NATypeResponse>,
    private val repository: LoginFragmentRepository
) : Callback<NATypeResponse> {

    /**
     * Any throwable from the call is passed on together with the BaseActivity, after its dialog
     * has been closed.
     */
    override fun onFailure(call: Call<NATypeResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<NATypeResponse>, response: Response<NATypeResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // A null body is still posted, and observers are expected to handle null.
            200 -> if (response.isSuccessful) liveData.value = response.body()
            401 -> {
                val activity = repository.context as BaseActivity
                ApiCallHelper.showMessageDialog(
                    repository.context.resources,
                    R.string.sessionExpire,
                    "getString(...)",
                    activity, false
                ).register = false
                // The expired-session dialog is requested first, and then the session flag is
                // stored and MainActivity is started on a fresh task.
                mPrefs.sessionOut = true
                val i = Intent(repository.context, MainActivity::class.java)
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
