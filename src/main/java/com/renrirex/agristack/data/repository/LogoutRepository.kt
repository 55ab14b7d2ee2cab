/*
 * Sends a logout request through Retrofit and hands the result back in a LiveData that is returned
 * at once and filled later from the callback. The context must be a BaseActivity, since every
 * callback casts it to one for the dialog, toast and error calls.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.LogOutApiResponse
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.custom_model.UserLogoutModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutRepository(var context: Context) {

    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * Only an HTTP 200 sets a value, and a 200 with no body sets null. A 401 gets no special
     * handling here and goes to showErrorResponse, unlike the calls in OTPRepository.
     */
    fun getLogout(request: UserLogoutModel): MutableLiveData<LogOutApiResponse?> {
        val liveData: MutableLiveData<LogOutApiResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.userLogout(request).enqueue(object : Callback<LogOutApiResponse> {
            // Covers a request that produced no HTTP response, such as a network error; liveData
            // is not set on this path.
            override fun onFailure(call: Call<LogOutApiResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<LogOutApiResponse>,
                response: Response<LogOutApiResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        return liveData
    }

}
