/*
 * Requests an OTP through the RetrofitBuilder client and returns a MutableLiveData that the
 * enqueued callback fills on a 200 reply. The activity's dialog is dismissed on every outcome. A
 * 500 shows a toast, and a network failure goes to ApiCallHelper.handleFailure. Codes other than
 * 200, 500 and 401 are shown by showErrorResponse.
 */
package com.renrirex.agristack.data.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilder
import com.renrirex.agristack.data.apimodel.RequestOTPModel
import com.renrirex.agristack.data.apimodel.RequestOTPResponse
import com.renrirex.agristack.ui.base.BaseActivity
import helper.ApiCallHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactDetailsFragmentRepository(var context: Context) {

    var client: ApiService = RetrofitBuilder.apiService

    fun getOTP(request: RequestOTPModel): MutableLiveData<RequestOTPResponse> {

        val otpResponse: MutableLiveData<RequestOTPResponse> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.getOTP(request).enqueue(object : Callback<RequestOTPResponse> {
            override fun onFailure(call: Call<RequestOTPResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<RequestOTPResponse>,
                response: Response<RequestOTPResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                (context as BaseActivity).dissmissDialog()
                // Only 200 publishes the body. Another 2xx code, such as 201, skips this branch
                // and is reported by the last branch as an error.
                if (response.code() == 200) {

                    if (response.isSuccessful) {

                        otpResponse.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast(
                        "something went wrong please try again late"
                    )
                } else if (response.code() != 401) {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }

            }
        })

        return otpResponse

    }

}
