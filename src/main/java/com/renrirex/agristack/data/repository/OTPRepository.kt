/*
 * Wraps six verification calls of the API (an Aadhaar number check, Aadhaar existence, email and
 * mobile existence, and OTP request and check). Each one enqueues a Retrofit call and returns a
 * fresh LiveData at once, which the callback later fills with the body on HTTP 200. Every callback
 * follows one shape: log the response, call dissmissDialog on the activity, then branch on the
 * status code. A 500 shows a fixed toast, and a 401 ends the session by storing a flag and
 * restarting at MainActivity in a cleared task. Other codes go to showErrorResponse. The context
 * must be a BaseActivity, because each path casts it to one.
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
import com.renrirex.agristack.data.apimodel.AadhaarVerificationResponse
import com.renrirex.agristack.data.apimodel.EmailVerificationReq
import com.renrirex.agristack.data.apimodel.GetOTPModel
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.apimodel.MobileVerificationReq
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse
import com.renrirex.agristack.data.apimodel.VerifyOTPResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.custom_model.AdharCardInputModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state beyond the context and the client, so each call is independent. Calling a method
 * twice starts two requests and yields two separate LiveData objects, and an observer only sees
 * the one it was given.
 */
class OTPRepository (var context: Context) {

    /**
     * Taken from RetrofitBuilderNew when the repository is built; being a var, it can be
     * reassigned, and later calls then use the new service.
     */
    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * The number goes to the API as a plain String, whereas checkAadhaarExist sends an
     * AdharCardInputModel.
     */
    fun verificationAadhaar(aadhaarNumber: String): MutableLiveData<AadhaarVerificationResponse?> {
        // Created and returned before the request finishes, so the caller must observe it rather
        // than read its value right away.
        val liveData: MutableLiveData<AadhaarVerificationResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, which is what lets them assign liveData.value directly.
        client.validateAadhaarNumber(aadhaarNumber).enqueue(object : Callback<AadhaarVerificationResponse> {
            // Covers a request that never produced an HTTP response, such as a network error;
            // liveData is not set here, so observers receive no value from this call.
            override fun onFailure(call: Call<AadhaarVerificationResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
            override fun onResponse(
                call: Call<AadhaarVerificationResponse>,
                response: Response<AadhaarVerificationResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                // A 200 always counts as successful, so the inner check passes, and a 200 with an
                // empty body stores null, which the nullable type allows. Any other 2xx such as
                // 201 falls to the last else and goes to showErrorResponse.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else  if (response.code() == 401) {
                    // session expired: warn, mark it and restart from the main screen
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    // The flag is stored before MainActivity is launched, so it is already set by
                    // the time that screen is started.
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    // CLEAR_TASK only takes effect together with NEW_TASK. With both, the
                    // activities of the current task, this one included, are finished and
                    // MainActivity becomes the root of a new task, so Back does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                } else {
                    // A new StringBuilder is passed on each call, so no text from an earlier error
                    // carries into this one.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        return liveData
    }


    /**
     * Same flow as verificationAadhaar, but posts an EmailVerificationReq to checkEmailExist and
     * reports through MobileVerificationResponse, the type verificationMobile also uses.
     */
    fun verificationEmail(request: EmailVerificationReq): MutableLiveData<MobileVerificationResponse?> {
        val liveData: MutableLiveData<MobileVerificationResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.checkEmailExist(request).enqueue(object : Callback<MobileVerificationResponse> {
            override fun onFailure(call: Call<MobileVerificationResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                // As in the other methods, dissmissDialog runs before the failure is handled, so
                // it happens on every outcome, success or not.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
            override fun onResponse(
                call: Call<MobileVerificationResponse>,
                response: Response<MobileVerificationResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // Null here means a 200 with no body, not a failure; failures never reach
                        // this line.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else  if (response.code() == 401) {
                    // session expired: warn, mark it and restart from the main screen
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        return liveData
    }


    /**
     * Posts a MobileVerificationReq to checkMobileExist. Status handling matches the other
     * methods, so a 401 here also restarts the app at MainActivity.
     */
    fun verificationMobile(request: MobileVerificationReq): MutableLiveData<MobileVerificationResponse?> {
        val liveData: MutableLiveData<MobileVerificationResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.checkMobileExist(request).enqueue(object : Callback<MobileVerificationResponse> {
            override fun onFailure(call: Call<MobileVerificationResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
            override fun onResponse(
                call: Call<MobileVerificationResponse>,
                response: Response<MobileVerificationResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else  if (response.code() == 401) {
                    // session expired: warn, mark it and restart from the main screen
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        return liveData
    }

    /**
     * Takes the same GetOTPModel as getOTP. The status handling is identical, so a 401 during the
     * OTP check also ends the session and clears the task.
     */
    fun verifyOTP(request: GetOTPModel): MutableLiveData<VerifyOTPResponse?> {
        val liveData: MutableLiveData<VerifyOTPResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.verifyOTP(request).enqueue(object : Callback<VerifyOTPResponse> {
            override fun onFailure(call: Call<VerifyOTPResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<VerifyOTPResponse>,
                response: Response<VerifyOTPResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {

                        // The body is passed on unchanged; deciding whether the OTP matched is
                        // left to the observer, since this code only checks the HTTP status.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else  if (response.code() == 401) {
                    // session expired: warn, mark it and restart from the main screen
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    // Codes other than 200, 401 and 500, for example 400 or 404, are reported
                    // here.
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        return liveData
    }



    /**
     * Sends the GetOTPModel to the getOTP endpoint; the response only reaches liveData on status
     * 200.
     */
    fun getOTP(request: GetOTPModel): MutableLiveData<GetOTPResponse?> {
        val liveData: MutableLiveData<GetOTPResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.getOTP(request).enqueue(object : Callback<GetOTPResponse> {
            override fun onFailure(call: Call<GetOTPResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<GetOTPResponse>,
                response: Response<GetOTPResponse>
            ) {
                // Logging comes first, before dissmissDialog and the status branch, so it runs for
                // every HTTP response whatever the code.
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {

                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else  if (response.code() == 401) {
                    // session expired: warn, mark it and restart from the main screen
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    // setSessionOut(true) and the MainActivity launch run as soon as
                    // showMessageDialog returns, in the same callback.
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        return liveData
    }


    /**
     * Posts an AdharCardInputModel to checkAadhaarExist and reports through the same
     * AadhaarVerificationResponse type as verificationAadhaar, so one observer type serves both.
     */
    fun checkAadhaarExist(request: AdharCardInputModel): MutableLiveData<AadhaarVerificationResponse?> {
        val liveData: MutableLiveData<AadhaarVerificationResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.checkAadhaarExist(request).enqueue(object : Callback<AadhaarVerificationResponse> {
            override fun onFailure(call: Call<AadhaarVerificationResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
            override fun onResponse(
                call: Call<AadhaarVerificationResponse>,
                response: Response<AadhaarVerificationResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        // Set on the main thread from the callback, so an active observer receives
                        // it right away.
                        liveData.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else  if (response.code() == 401) {
                    // session expired: warn, mark it and restart from the main screen
                    ApiCallHelper.showMessageDialog(context.resources, R.string.sessionExpire, "getString(...)", context as BaseActivity, false).setRegister(false)
                    mPrefs.setSessionOut(true)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)

                } else {
                    ApiCallHelper.showErrorResponse(response, StringBuilder(), ':', context as BaseActivity)
                }
            }
        })

        // Until a 200 response arrives, the returned LiveData holds only what createLiveData gave
        // it.
        return liveData
    }
}
