/*
 * Fetches segment, plot, survey-reason and configuration data from the remote API, and sends
 * segment owner details back to it, exposing each result as LiveData. Each public method builds a
 * MutableLiveData, enqueues an asynchronous call on the shared client and returns the LiveData at
 * once, before the call finishes. The value is set later, and only when the status check for 200
 * passes. Every callback logs the exchange, calls dissmissDialog on the activity, then branches on
 * the status: 500 shows a toast, 401 marks the session out and restarts MainActivity in a new
 * task, other codes go to showErrorResponse, and transport failures go to handleFailure. The
 * stored context is cast to BaseActivity on every path, so the repository must be built with one.
 */
package com.renrirex.agristack.data.repository

import helper.ApiCallHelper
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.api.ApiService
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.FlexibleSurveyResponse
import com.renrirex.agristack.data.apimodel.GetAllPlotDataRequestModel
import com.renrirex.agristack.data.apimodel.GetSegmentBySurveyRequestModel
import com.renrirex.agristack.data.apimodel.GetSegmentDataByNearByModel
import com.renrirex.agristack.data.apimodel.MarkUnableToSurveyResponse
import com.renrirex.agristack.data.apimodel.SegmentBySurveyResponse
import com.renrirex.agristack.data.apimodel.SegmentDataResponse
import com.renrirex.agristack.data.apimodel.SegmentOwnersRequest
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context is kept for the repository's lifetime and cast to BaseActivity whenever it is used.
 * If it is any other Context, a ClassCastException is thrown, either at once in the methods that
 * cast before enqueueing or later inside the callback.
 */
class SplashFragmentRepository(var context: Context) {

    /**
     * The client is read from RetrofitBuilderNew.apiService when the repository is built. It is
     * declared var, so it can be replaced, for example with a test double, before any fetch is
     * called.
     */
    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * Enqueues getSegmentInfoData, which takes no arguments, and returns an empty LiveData
     * straight away. No dialog is opened here, although the callbacks still call dissmissDialog.
     * This is the only method that shows a "Successfully downloaded" toast on a 200, and the toast
     * appears before the body is posted.
     */
    fun getSegmentInformationData(requestModel: Int): MutableLiveData<SegmentDataResponse?> {
        val data: MutableLiveData<SegmentDataResponse?> = MutableLiveData<SegmentDataResponse?>()
        // Retrofit on Android runs these callbacks on the main thread. That is why data.value
        // (setValue, which is main-thread only) can be assigned directly instead of using
        // postValue.
        client.getSegmentInfoData().enqueue(object : Callback<SegmentDataResponse> {
            override fun onResponse(
                call: Call<SegmentDataResponse?>,
                response: Response<SegmentDataResponse?>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                // The check is an exact match on 200. isSuccessful covers 200 to 299, so it is
                // always true inside this branch. Another 2xx code, such as 201 or 204, skips this
                // branch and falls through to showErrorResponse, and no value is ever posted for
                // it.
                if (response.code() == 200) {
                    (context as BaseActivity).showToast("Successfully downloaded")
                    if (response.isSuccessful) {
                        // body() can be null for a 200 with an empty body. The LiveData type
                        // allows null, so observers can receive null and must handle it.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    // The session-expired dialog is built from R.string.sessionExpire on the
                    // BaseActivity, with false as the last argument. It is created before the
                    // restart below, so it is attached to the activity that is about to be
                    // cleared.
                    val sessionDialog =
                        ApiCallHelper.showMessageDialog(context.resources,
                            R.string.sessionExpire,
                            "getString(...)",
                            context as BaseActivity,
                            false)
                    sessionDialog.setRegister(false)
                    // The session-out flag is stored before startActivity, so it is already set
                    // when MainActivity is created.
                    mPrefs.setSessionOut(true)
                    val `in` = Intent(context, MainActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                    // FLAG_ACTIVITY_NEW_TASK. Together they finish every activity in the current
                    // task and start MainActivity as the root of a fresh one.
                    `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(`in`)
                } else {
                    // This branch catches every code not handled above, for example 400, 403 or
                    // 404, and also non-200 success codes. The response is handed to the shared
                    // error display with a new empty StringBuilder and ':' as the separator
                    // character.
                    ApiCallHelper.showErrorResponse(response,
                        StringBuilder(),
                        ':',
                        (context as BaseActivity))
                }
            }

            // onFailure runs when no HTTP response was obtained, for example on a network error or
            // a body conversion error. The LiveData is left unset, so observers receive nothing
            // for this request.
            override fun onFailure(call: Call<SegmentDataResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        // Callers get the LiveData before the request completes and must observe it. Reading value
        // right after the call returns null.
        return data
    }

    /**
     * Looks up segments for the survey number in requestModel. When isFromAdapter is true, the
     * activity's dialog is shown here before enqueueing. When it is false, nothing is shown here,
     * but both callbacks still call dissmissDialog. Status handling matches the other fetches,
     * without a success toast.
     */
    fun getSegmentInformationBySurveyData(
        requestModel: GetSegmentBySurveyRequestModel,
        isFromAdapter: Boolean,
    ): MutableLiveData<SegmentBySurveyResponse?> {
        if (isFromAdapter) {
            (context as BaseActivity).showDialog()

        }
        val data: MutableLiveData<SegmentBySurveyResponse?> =
            MutableLiveData<SegmentBySurveyResponse?>()

        // The request model is passed unchanged as the call's argument. No validation happens on
        // this side, so empty or missing fields reach the server as they are.
        client.getSegmentsBySurveyNumber(requestModel)
            .enqueue(object : Callback<SegmentBySurveyResponse> {
                override fun onResponse(
                    call: Call<SegmentBySurveyResponse?>,
                    response: Response<SegmentBySurveyResponse?>,
                ) {
                    ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                    (context as BaseActivity).dissmissDialog()
                    if (response.code() == 200) {
                        if (response.isSuccessful) {
                            data.value = response.body()
                        }
                    } else if (response.code() == 500) {
                        (context as BaseActivity).showToast("something went wrong please try again late")
                    } else if (response.code() == 401) {
                        val sessionDialog =
                            ApiCallHelper.showMessageDialog(context.resources,
                                R.string.sessionExpire,
                                "getString(...)",
                                context as BaseActivity,
                                false)
                        sessionDialog.setRegister(false)
                        mPrefs.setSessionOut(true)
                        val `in` = Intent(context, MainActivity::class.java)
                        `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(`in`)
                    } else {
                        ApiCallHelper.showErrorResponse(response,
                            StringBuilder(),
                            ':',
                            (context as BaseActivity))
                    }
                }

                // On failure the dialog shown above, if isFromAdapter was true, is dismissed
                // before the error is reported.
                override fun onFailure(call: Call<SegmentBySurveyResponse?>, t: Throwable) {
                    (context as BaseActivity).dissmissDialog()
                    ApiCallHelper.handleFailure(t, context as BaseActivity)
                }
            })
        return data
    }

    /**
     * Fetches the list of flexible-survey reasons with no request body. No dialog is shown here.
     * Unlike the other methods, the 200 check relies on the value that logResponse returns.
     */
    fun getFlexibleSurveyReasons(): MutableLiveData<FlexibleSurveyResponse?> {
        val data: MutableLiveData<FlexibleSurveyResponse?> =
            MutableLiveData<FlexibleSurveyResponse?>()

        client.getFlexibleSurveyReasons().enqueue(object : Callback<FlexibleSurveyResponse> {
            override fun onResponse(
                call: Call<FlexibleSurveyResponse?>,
                response: Response<FlexibleSurveyResponse?>,
            ) {
                // responseCode holds whatever logResponse returns. The rest of the status chain
                // still reads response.code() directly.
                val responseCode =
                    ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                (context as BaseActivity).dissmissDialog()
                // The 200 check uses the code returned by logResponse, while the 500 and 401
                // branches read response.code() directly.
                if (responseCode == 200) {
                    if (response.isSuccessful) {
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    val sessionDialog =
                        ApiCallHelper.showMessageDialog(context.resources,
                            R.string.sessionExpire,
                            "getString(...)",
                            context as BaseActivity,
                            false)
                    sessionDialog.setRegister(false)
                    mPrefs.setSessionOut(true)
                    val `in` = Intent(context, MainActivity::class.java)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(`in`)
                } else {
                    ApiCallHelper.showErrorResponse(response,
                        StringBuilder(),
                        ':',
                        (context as BaseActivity))
                }
            }

            // A transport failure leaves the reasons LiveData unset, so observers receive nothing
            // for this request.
            override fun onFailure(call: Call<FlexibleSurveyResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }

    /**
     * Builds a one-button alert titled "Alert", with text from R.string.segment_dialog, on the
     * stored context. Tapping Ok only dismisses it. Nothing else happens on that tap.
     */
    private fun alertWarningDialog() {
        val builder1 = AlertDialog.Builder(context)
        builder1.setTitle("Alert")
        builder1.setMessage(context.resources.getString(R.string.segment_dialog))
        builder1.setPositiveButton("Ok") { dialog, which -> dialog.dismiss() }
        builder1.show()
    }

    /**
     * Sends requestModel to getAllPlotData. The returned LiveData comes from
     * ApiCallHelper.createLiveData, which receives the activity, rather than from a plain
     * constructor.
     */
    fun getAllPlotData(
        requestModel: GetAllPlotDataRequestModel,
    ): MutableLiveData<AllPlotDataResponse?> {
        // createLiveData receives the activity, and every branch of both callbacks calls
        // dissmissDialog. So a dialog is never left open, whatever the outcome.
        val data: MutableLiveData<AllPlotDataResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        // Apart from the call and its types, status handling is identical to the other fetches:
        // 200 posts the body, 500 shows a toast, 401 ends the session, and other codes show the
        // error.
        client.getAllPlotData(requestModel).enqueue(object : Callback<AllPlotDataResponse> {
            override fun onResponse(
                call: Call<AllPlotDataResponse?>,
                response: Response<AllPlotDataResponse?>,
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    val sessionDialog =
                        ApiCallHelper.showMessageDialog(context.resources,
                            R.string.sessionExpire,
                            "getString(...)",
                            context as BaseActivity,
                            false)
                    sessionDialog.setRegister(false)
                    mPrefs.setSessionOut(true)
                    val `in` = Intent(context, MainActivity::class.java)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(`in`)
                } else {
                    ApiCallHelper.showErrorResponse(response,
                        StringBuilder(),
                        ':',
                        (context as BaseActivity))
                }
            }

            override fun onFailure(call: Call<AllPlotDataResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }

    /**
     * Fetches the crop survey configuration for the surveyor described by requestModel. Its
     * LiveData is created through ApiCallHelper.createLiveData, like getAllPlotData.
     */
    fun getCropSurveyConfigBySurveyor(requestModel: CropSurveyConfigBySurveyorModel,): MutableLiveData<ConfigResponse?> {
        val data: MutableLiveData<ConfigResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.getCropSurveyConfigBySurveyor(requestModel).enqueue(object : Callback<ConfigResponse> {
            override fun onResponse(call: Call<ConfigResponse?>, response: Response<ConfigResponse?>,) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                (context as BaseActivity).dissmissDialog()
                // As in the other methods, only an exact 200 with isSuccessful posts the
                // ConfigResponse. Any other outcome leaves the LiveData unset.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    val sessionDialog =
                        ApiCallHelper.showMessageDialog(context.resources,
                            R.string.sessionExpire,
                            "getString(...)",
                            context as BaseActivity,
                            false)
                    sessionDialog.setRegister(false)
                    mPrefs.setSessionOut(true)
                    val `in` = Intent(context, MainActivity::class.java)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(`in`)
                } else {
                    ApiCallHelper.showErrorResponse(response,
                        StringBuilder(),
                        ':',
                        (context as BaseActivity))
                }
            }

            // A transport failure is passed to handleFailure, and the config LiveData is left
            // unset.
            override fun onFailure(call: Call<ConfigResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }

    /**
     * This is the location-based counterpart of getSegmentInformationBySurveyData. It returns the
     * same SegmentBySurveyResponse type and uses the same isFromAdapter dialog rule, but the
     * request goes to getSegmentsByLocation with a GetSegmentDataByNearByModel.
     */
    fun getSegmentInformationByLocation(
        requestModel: GetSegmentDataByNearByModel,
        isFromAdapter: Boolean,
    ): MutableLiveData<SegmentBySurveyResponse?> {

        if (isFromAdapter) {
            (context as BaseActivity).showDialog()
        }

        val data: MutableLiveData<SegmentBySurveyResponse?> =
            MutableLiveData<SegmentBySurveyResponse?>()
        // Both segment lookups return a fresh LiveData on every call. Calling one twice creates
        // two independent requests and two LiveData objects, and nothing cancels the earlier
        // request.
        client.getSegmentsByLocation(requestModel)
            .enqueue(object : Callback<SegmentBySurveyResponse> {
                override fun onResponse(
                    call: Call<SegmentBySurveyResponse?>,
                    response: Response<SegmentBySurveyResponse?>,
                ) {
                    ApiCallHelper.logResponse(call, "call", response, "response", "get response")
                    (context as BaseActivity).dissmissDialog()
                    if (response.code() == 200) {
                        if (response.isSuccessful) {
                            data.value = response.body()
                        }
                    } else if (response.code() == 500) {
                        (context as BaseActivity).showToast("something went wrong please try again late")
                    } else if (response.code() == 401) {
                        val sessionDialog =
                            ApiCallHelper.showMessageDialog(context.resources,
                                R.string.sessionExpire,
                                "getString(...)",
                                context as BaseActivity,
                                false)
                        sessionDialog.setRegister(false)
                        mPrefs.setSessionOut(true)
                        val `in` = Intent(context, MainActivity::class.java)
                        `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(`in`)
                    } else {
                        ApiCallHelper.showErrorResponse(response,
                            StringBuilder(),
                            ':',
                            (context as BaseActivity))
                    }
                }

                override fun onFailure(call: Call<SegmentBySurveyResponse?>, t: Throwable) {
                    (context as BaseActivity).dissmissDialog()
                    ApiCallHelper.handleFailure(t, context as BaseActivity)
                }
            })
        return data
    }

    /**
     * Fetches the user's plot status. It takes the same GetAllPlotDataRequestModel type as
     * getAllPlotData but calls getUserPlotStatus, and its LiveData is created through
     * ApiCallHelper.createLiveData.
     */
    fun getUserPlotStatus(requestModel: GetAllPlotDataRequestModel): MutableLiveData<UsePlotStatusResponse?> {
        val data: MutableLiveData<UsePlotStatusResponse?> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.getUserPlotStatus(requestModel).enqueue(object : Callback<UsePlotStatusResponse> {
            override fun onResponse(
                call: Call<UsePlotStatusResponse?>,
                response: Response<UsePlotStatusResponse?>,
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                (context as BaseActivity).dissmissDialog()
                // On an exact 200 the UsePlotStatusResponse body, possibly null, is posted. A 401
                // clears the task and restarts MainActivity even while this screen is in use.
                if (response.code() == 200) {
                    if (response.isSuccessful) {
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    val sessionDialog =
                        ApiCallHelper.showMessageDialog(context.resources,
                            R.string.sessionExpire,
                            "getString(...)",
                            context as BaseActivity,
                            false)
                    sessionDialog.setRegister(false)
                    mPrefs.setSessionOut(true)
                    val `in` = Intent(context, MainActivity::class.java)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(`in`)
                } else {
                    ApiCallHelper.showErrorResponse(response,
                        StringBuilder(),
                        ':',
                        (context as BaseActivity))
                }
            }

            override fun onFailure(call: Call<UsePlotStatusResponse?>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }
        })
        return data
    }

    /**
     * Sends a list of SegmentOwnersRequest entries to addSegmentsDetails in a single request and
     * exposes the server's reply as a MarkUnableToSurveyResponse. The list is not checked here, so
     * an empty list is sent as is.
     */
    fun addSegmentInformationData(requestModel: List<SegmentOwnersRequest>): MutableLiveData<MarkUnableToSurveyResponse?> {
        val data: MutableLiveData<MarkUnableToSurveyResponse?> = ApiCallHelper.createLiveData(
            context as BaseActivity)
        // Unlike the fetches, this call writes data on the server. A repeated call sends the same
        // list again, and nothing on this side prevents duplicates.
        client.addSegmentsDetails(requestModel)
            .enqueue(object : Callback<MarkUnableToSurveyResponse?> {
                override fun onResponse(
                    call: Call<MarkUnableToSurveyResponse?>, response: Response<MarkUnableToSurveyResponse?>
                ) {
                    ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                    (context as BaseActivity).dissmissDialog()
                    // Only an exact 200 posts the reply. A 201 or another 2xx code goes to
                    // showErrorResponse, even though the server accepted the request.
                    if (response.code() == 200) {
                        if (response.isSuccessful) {
                            data.value = response.body()
                        }
                    } else if (response.code() == 500) {
                        (context as BaseActivity).showToast("something went wrong please try again late")
                    } else if (response.code() == 401) {
                        val sessionDialog =
                            ApiCallHelper.showMessageDialog(context.resources,
                                R.string.sessionExpire,
                                "getString(...)",
                                context as BaseActivity,
                                false)
                        sessionDialog.setRegister(false)
                        mPrefs.setSessionOut(true)
                        val `in` = Intent(context, MainActivity::class.java)
                        `in`.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        `in`.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(`in`)
                    } else {
                        ApiCallHelper.showErrorResponse(response,
                            StringBuilder(),
                            ':',
                            (context as BaseActivity))
                    }
                }

                // On a transport failure the data may or may not have reached the server. The
                // LiveData stays unset, so the caller cannot tell which.
                override fun onFailure(call: Call<MarkUnableToSurveyResponse?>, t: Throwable) {
                    (context as BaseActivity).dissmissDialog()
                    ApiCallHelper.handleFailure(t, context as BaseActivity)
                }
            })
        // Observers of this LiveData see a value only after the server answers with 200.
        return data
    }
}
