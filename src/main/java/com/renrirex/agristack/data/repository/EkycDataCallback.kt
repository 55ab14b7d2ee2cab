/*
 * Hands the EkycGetDataModel result of a Retrofit call to the caller's LiveData and deals with
 * error codes using the activity held by the repository. onFailure closes the progress dialog and
 * passes the throwable to ApiCallHelper. onResponse branches on the code that logResponse returns,
 * and each branch that touches the UI casts repository.context to BaseActivity.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.EkycGetDataModel
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EkycDataCallback(
    private val liveData: MutableLiveData<EkycGetDataModel>,
    private val repository: LoginFragmentRepository
) : Callback<EkycGetDataModel> {

    override fun onFailure(call: Call<EkycGetDataModel>, t: Throwable) {
        (repository.context as BaseActivity).dissmissDialog()
        ApiCallHelper.handleFailure(t, repository.context as BaseActivity)
    }

    override fun onResponse(call: Call<EkycGetDataModel>, response: Response<EkycGetDataModel>) {
        when (ApiCallHelper.logResponse(call, "call", response, "response", "get response")) {
            // LiveData.value may be set only on the main thread, so this assignment depends on
            // Retrofit delivering the callback there.
            200 -> if (response.isSuccessful) liveData.value = response.body()
            401 -> {
                val activity = repository.context as BaseActivity
                // register is set to false on the dialog object that showMessageDialog returns,
                // before the app restarts below.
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
            500 -> {
                (repository.context as BaseActivity).showToast("something went wrong please try again late")
            }
            else -> ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', repository.context as BaseActivity)
        }
    }

}
