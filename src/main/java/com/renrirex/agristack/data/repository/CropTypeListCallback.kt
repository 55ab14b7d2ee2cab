/*
 * Settles one crop-type call: either the body goes to liveData or the repository's activity shows
 * the outcome. dissmissDialog is called at the top of both callbacks, so it is never skipped.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.CropTypeResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the CropTypeResponse to liveData. repository.context must be a BaseActivity, because every
 * branch casts it.
 */
class CropTypeListCallback(
    private val liveData: MutableLiveData<CropTypeResponse>,
    private val repository: LoginFragmentRepository
) : Callback<CropTypeResponse> {

    override fun onFailure(call: Call<CropTypeResponse>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        // No HTTP status exists on this path; it covers I/O and conversion errors only.
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<CropTypeResponse>, response: Response<CropTypeResponse>) {
        (repository.context as BaseActivity).dissmissDialog()
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // If the returned code is 200 but Retrofit does not see a 2xx response, this branch
            // ends without any update or message.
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
                // CLEAR_TASK only takes effect together with NEW_TASK, and together they leave
                // MainActivity as the sole activity in the task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                repository.context.startActivity(i)
            }
            // For a 500 the body is not read at all, and only a toast is shown.
            500 -> {
                (repository.context as BaseActivity).showToast("something went wrong please try again late")
            }
            else -> ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', repository.context as BaseActivity)
        }
    }

}
