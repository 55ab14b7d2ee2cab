/*
 * Fetches the season list with no request arguments and hands it back through LiveData, which is
 * returned before the reply arrives. The callback logs the exchange, dismisses the progress dialog
 * and then branches on the status code. It posts the body on 200, shows a toast on 500, runs the
 * session-expired flow on 401 and sends every other code to the shared error display. The context
 * must be a BaseActivity.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.SeasonResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

class AvailableRepository(
    var context: Context
) {

    var client: ApiService = RetrofitBuilderNew.apiService
    /**
     * Each call creates a fresh LiveData and a new request, so calling twice sends two requests
     * that have separate results.
     */
    fun getSeasonList(): MutableLiveData<SeasonResponse> {
        val data: MutableLiveData<SeasonResponse> = ApiCallHelper.createLiveData(context as BaseActivity)

        val call = client.getSeason()

        call.enqueue(object : retrofit2.Callback<SeasonResponse?> {

            override fun onResponse(
                call: Call<SeasonResponse?>, response: Response<SeasonResponse?>
            ) {
                // Logging comes before any branching, so every reply that has a status code is
                // logged whatever the code; onFailure does not log here.
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                // used for hide the progress dialog
                (context as BaseActivity).dissmissDialog()
                // This method has no 404 branch. 404, other 2xx codes and anything besides 200,
                // 500 and 401 go to showErrorResponse.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // On Android Retrofit runs this on the main thread, as setValue needs; a
                        // null body is posted as null.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    // Both flag writes finish before MainActivity is started in a cleared task.
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)",
                        context as BaseActivity,
                        false).setRegister(false)
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    // For example a 404 or 503 ends here.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<SeasonResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // Network or conversion failures carry no status code and are handed to
                // ApiCallHelper.handleFailure once the dialog is gone.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }
}
