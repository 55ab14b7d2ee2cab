/*
 * Handles the Retrofit response for GetUpdateIOStatus by posting a successful body to the caller's
 * LiveData, or by reacting to errors through ApiCallHelper. onFailure dismisses the progress
 * dialog and reports the throwable. onResponse chooses its action from logResponse's code, and it
 * needs repository.context to be a BaseActivity for the 401, 500 and other-code branches.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.GetUpdateIOStatus
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SurveyDetailsCallback(
    private val liveData: MutableLiveData<GetUpdateIOStatus>,
    private val repository: LoginFragmentRepository
) : Callback<GetUpdateIOStatus> {

    /**
     * Reached for transport failures. The dialog dismissal and the error report both use the same
     * cast context.
     */
    override fun onFailure(call: Call<GetUpdateIOStatus>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<GetUpdateIOStatus>, response: Response<GetUpdateIOStatus>) {
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // A 200 from logResponse whose response is not successful takes this branch and does
            // nothing.
            200 -> if (response.isSuccessful) liveData.value = response.body()
            401 -> {
                val activity = repository.context as BaseActivity
                ApiCallHelper.showMessageDialog(
                    repository.context.resources,
                    R.string.sessionExpire,
                    "getString(...)",
                    activity, false
                ).register = false
                // The session flag is stored before MainActivity is launched with CLEAR_TASK and
                // NEW_TASK, which drops the current activity stack.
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
