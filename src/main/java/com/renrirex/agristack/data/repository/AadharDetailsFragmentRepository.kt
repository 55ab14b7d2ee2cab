/*
 * Wraps several ApiService endpoints in asynchronous Retrofit calls and publishes each result
 * through a MutableLiveData. Every method follows the same path. It creates a LiveData through
 * ApiCallHelper, enqueues the Call, and returns the LiveData at once, before any response arrives.
 * The callback logs the exchange, dismisses the dialog on the BaseActivity held in context, then
 * routes by HTTP status. Only an exact 200 writes the body into the LiveData, 500 shows a toast,
 * 401 is passed over, and every other code goes to ApiCallHelper.showErrorResponse. The only state
 * the calls share is the context and the ApiService client.
 */
package com.renrirex.agristack.data.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilder
import com.renrirex.agristack.data.apimodel.CheckNumberDuplicationModel
import com.renrirex.agristack.data.apimodel.FaceAuthReq
import com.renrirex.agristack.data.apimodel.GetDataByAadharResponse
import com.renrirex.agristack.data.apimodel.GetEKYCDataValidateOTPModel
import com.renrirex.agristack.data.apimodel.GetESIGNResponseModel
import com.renrirex.agristack.data.apimodel.GetFarmerEKYCModel
import com.renrirex.agristack.data.apimodel.RequestCheckNumberDuplicationModel
import com.renrirex.agristack.data.apimodel.RequestEkycOtpModel
import com.renrirex.agristack.data.apimodel.RequestGetESIGN
import com.renrirex.agristack.data.apimodel.ValidateAadharResponse
import com.renrirex.agristack.data.apimodel.ValidateOtpAndGetEkycDataRequestDAO
import com.renrirex.agristack.ui.base.BaseActivity
import helper.ApiCallHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context must be a BaseActivity. Every method casts it for LiveData creation, dialog dismissal,
 * toasts and error display, so any other Context type fails with a ClassCastException on the first
 * call.
 */
class AadharDetailsFragmentRepository(var context: Context) {
    /**
     * Each method reads this when it builds its Call, so reassigning it affects only calls made
     * afterwards. Calls already enqueued keep the client they were built from.
     */
    var client: ApiService = RetrofitBuilder.apiService

    /**
     * Returns a fresh LiveData on every call. Observers see a value only when the server answers
     * 200, and even then the value may be null if the body was empty.
     */
    fun getValidateAadharNumber(aadharNumber: String): MutableLiveData<ValidateAadharResponse?> {
        // The activity is passed so ApiCallHelper can build the LiveData against it. The LiveData
        // stays unset on every non-200 path and on failure.
        val liveData: MutableLiveData<ValidateAadharResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<ValidateAadharResponse?> = client.getValidateAadhar(aadharNumber)
        // enqueue runs the request asynchronously, so the LiveData returned at the end of this
        // method is still empty when the caller receives it.
        call.enqueue(object : Callback<ValidateAadharResponse?> {
            override fun onResponse(
                call: Call<ValidateAadharResponse?>,
                response: Response<ValidateAadharResponse?>
            ) {
                // Logging happens before any branching, so every response is recorded whatever its
                // status code, including 401, which is otherwise handled silently.
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                // This status routing is repeated in every method. For example, 200 sets the
                // value, 500 shows the toast and 401 does nothing visible. Codes such as 404, 503,
                // 201 or 204 all fall through to showErrorResponse, because only exactly 200
                // counts as success.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // This uses setValue, which LiveData permits only on the main thread, so
                        // it relies on the Retrofit callback being delivered there.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    // A new empty StringBuilder is passed each time, so error text from one
                    // response never carries into the next.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            // Retrofit calls this when no usable HTTP response was obtained, such as a connection
            // error or a body that could not be converted. The dialog is dismissed here just as on
            // the response path.
            override fun onFailure(call: Call<ValidateAadharResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // The Throwable goes to ApiCallHelper unchanged. The LiveData is never set on this
                // path, so observers cannot tell a failure from a still-pending call by its value
                // alone.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        // Returned before the network call completes, so callers need to observe it rather than
        // read its value immediately.
        return liveData
    }

    /**
     * Same flow as getValidateAadharNumber, but sends aadharNumber to client.getDataByAadhar and
     * delivers a GetDataByAadharResponse instead.
     */
    fun getDataByAadharNumber(aadharNumber: String): MutableLiveData<GetDataByAadharResponse?> {
        val liveData: MutableLiveData<GetDataByAadharResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<GetDataByAadharResponse?> = client.getDataByAadhar(aadharNumber)
        call.enqueue(object : Callback<GetDataByAadharResponse?> {
            override fun onResponse(
                call: Call<GetDataByAadharResponse?>,
                response: Response<GetDataByAadharResponse?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // Only a 200 reaches this assignment. A reply with a missing or empty body
                        // still sets the value, to null, which observers must handle.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<GetDataByAadharResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return liveData
    }

    /**
     * The default Any() lets callers omit the request, in which case a plain Object instance is
     * handed to client.getFarmerEkycDetails. How that is sent depends on the ApiService
     * declaration and its converter.
     */
    fun getFarmerEkycDetails(request: Any = Any()): MutableLiveData<GetFarmerEKYCModel?> {
        val liveData: MutableLiveData<GetFarmerEKYCModel?> = ApiCallHelper.createLiveData(context as BaseActivity)
        // The request is passed through without checks, so any object a caller supplies reaches
        // the service as is.
        val call: Call<GetFarmerEKYCModel?> = client.getFarmerEkycDetails(request)
        call.enqueue(object : Callback<GetFarmerEKYCModel?> {
            override fun onResponse(
                call: Call<GetFarmerEKYCModel?>,
                response: Response<GetFarmerEKYCModel?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<GetFarmerEKYCModel?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return liveData
    }

    /**
     * Takes a request model instead of a raw string. Status routing, dialog dismissal and failure
     * handling are identical to the other methods.
     */
    fun checkFarmerEkycMobileNumberDuplication(request: RequestCheckNumberDuplicationModel): MutableLiveData<CheckNumberDuplicationModel> {
        val liveData: MutableLiveData<CheckNumberDuplicationModel> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<CheckNumberDuplicationModel?> =
            client.checkFarmerEkycMobileNumberDuplication(request)
        call.enqueue(object : Callback<CheckNumberDuplicationModel?> {
            override fun onResponse(
                call: Call<CheckNumberDuplicationModel?>,
                response: Response<CheckNumberDuplicationModel?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<CheckNumberDuplicationModel?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return liveData
    }

    /**
     * Every invocation enqueues a new request and returns its own LiveData. Calling it twice
     * therefore sends two requests, and an observer on the first LiveData never sees the second
     * reply.
     */
    fun requestEKycOtp(aadharNumber: String): MutableLiveData<RequestEkycOtpModel?> {
        val liveData: MutableLiveData<RequestEkycOtpModel?> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<RequestEkycOtpModel?> = client.requestEKycOtp(aadharNumber)
        call.enqueue(object : Callback<RequestEkycOtpModel?> {
            override fun onResponse(
                call: Call<RequestEkycOtpModel?>,
                response: Response<RequestEkycOtpModel?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<RequestEkycOtpModel?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return liveData
    }

    /**
     * Shares its response type with requestEkycDataByFace, so callers receive eKYC data in one
     * shape whether it came through this request object or the face request.
     */
    fun validateOtpAndGetEkycData(request: ValidateOtpAndGetEkycDataRequestDAO): MutableLiveData<GetEKYCDataValidateOTPModel?> {
        val liveData: MutableLiveData<GetEKYCDataValidateOTPModel?> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<GetEKYCDataValidateOTPModel?> = client.validateOtpAndGetEkycData(request)
        call.enqueue(object : Callback<GetEKYCDataValidateOTPModel?> {
            override fun onResponse(
                call: Call<GetEKYCDataValidateOTPModel?>,
                response: Response<GetEKYCDataValidateOTPModel?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<GetEKYCDataValidateOTPModel?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return liveData
    }


    /**
     * Same callback handling as validateOtpAndGetEkycData, with a FaceAuthReq body sent through
     * client.requestEkycDataByFace.
     */
    fun requestEkycDataByFace(request: FaceAuthReq): MutableLiveData<GetEKYCDataValidateOTPModel?> {
        val liveData: MutableLiveData<GetEKYCDataValidateOTPModel?> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<GetEKYCDataValidateOTPModel?> = client.requestEkycDataByFace(request)

        call.enqueue(object : Callback<GetEKYCDataValidateOTPModel?> {
            override fun onResponse(
                call: Call<GetEKYCDataValidateOTPModel?>,
                response: Response<GetEKYCDataValidateOTPModel?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // As elsewhere, a 200 with an empty body sets null here rather than
                        // leaving the LiveData untouched.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<GetEKYCDataValidateOTPModel?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return liveData
    }


    /**
     * Sends RequestGetESIGN to client.getEsignRequestXml and publishes the GetESIGNResponseModel.
     * A 500 reply shows the same generic toast as every other method.
     */
    fun getEsignRequestXml(request: RequestGetESIGN): MutableLiveData<GetESIGNResponseModel?> {
        val liveData: MutableLiveData<GetESIGNResponseModel?> = ApiCallHelper.createLiveData(context as BaseActivity)
        val call: Call<GetESIGNResponseModel?> = client.getEsignRequestXml(request)

        call.enqueue(object : Callback<GetESIGNResponseModel?> {
            override fun onResponse(
                call: Call<GetESIGNResponseModel?>,
                response: Response<GetESIGNResponseModel?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()

                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // This is the only place the returned LiveData receives a value. Error
                        // statuses and failures leave it empty, so the user sees only the toast or
                        // error display.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again later")
                } else if (response.code() == 401) {
                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }

            override fun onFailure(call: Call<GetESIGNResponseModel?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // Like the other failure handlers, this dismisses the dialog first and then
                // delegates to ApiCallHelper, so the dialog closes even if handleFailure throws.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        // The caller gets this LiveData immediately. It holds a value only after the callback
        // above has run with a 200 response.
        return liveData
    }

}
