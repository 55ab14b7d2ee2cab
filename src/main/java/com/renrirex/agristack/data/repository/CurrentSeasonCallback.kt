/*
 * Receives the result of an asynchronous Retrofit request for CurrentSeasonResponse and turns it
 * into a LiveData update or a visible reaction. Both callbacks first close the progress dialog
 * through repository.context, which must be a BaseActivity or the cast throws ClassCastException.
 * A usable body goes into the caller's liveData, and a 401 ends the session and restarts at
 * MainActivity.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.CurrentSeasonResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentSeasonCallback(
    private val liveData: MutableLiveData<CurrentSeasonResponse>,
    private val repository: LoginFragmentRepository
) : Callback<CurrentSeasonResponse> {

    /**
     * Network and conversion errors arrive here instead of onResponse, so the dialog is closed
     * here as well before handleFailure reports the throwable.
     */
    override fun onFailure(call: Call<CurrentSeasonResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(
        call: Call<CurrentSeasonResponse>,
        response: Response<CurrentSeasonResponse>
    ) {
        (repository.context as BaseActivity).dissmissDialog()
        // Branches on the code the helper returns. Any code other than 200, 401 or 500 goes to
        // showErrorResponse.
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            200 -> if (response.isSuccessful) {
                // response.body() can be null, and in that case observers receive null rather than
                // no update.
                liveData.value = response.body()
            }
            401 -> {
                val activity = repository.context as BaseActivity
                ApiCallHelper.showMessageDialog(
                    repository.context.resources,
                    R.string.sessionExpire,
                    "getString(...)",
                    activity, false
                ).register = false
                // The ended session is recorded in mPrefs before MainActivity is launched.
                mPrefs.sessionOut = true
                val i = Intent(repository.context, MainActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK,
                // and the pair removes the existing task's activities so Back cannot return to
                // screens of the expired session.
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
