/*
 * Connects the login screen and the survey setup screens to the backend through one shared
 * ApiService client. Lookup and plot-status methods pass a new MutableLiveData and this repository
 * to a named callback class, which handles the response. Login, token, user deactivation,
 * exception logging and unable-to-survey marking use inline callbacks instead. Those callbacks
 * close the progress dialog, turn HTTP codes and body codes into a toast or a posted value, and on
 * HTTP 401 set the session-out preference and restart MainActivity in a fresh task. A caller
 * learns of success only through the returned LiveData, so error paths never reach its observers.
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
import com.renrirex.agristack.data.apimodel.BaseApiResponse
import com.renrirex.agristack.data.apimodel.ExceptionLogModel
import com.renrirex.agristack.data.apimodel.CurrentSeasonResponse
import com.renrirex.agristack.data.apimodel.SeasonResponse
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse
import com.renrirex.agristack.data.apimodel.YearResponse
import com.renrirex.agristack.data.apimodel.GetAllPlotDataRequestModel
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.CropCategoryResponse
import com.renrirex.agristack.data.apimodel.CropResponse
import com.renrirex.agristack.data.apimodel.CropStatusResponse
import com.renrirex.agristack.data.apimodel.CropTypeResponse
import com.renrirex.agristack.data.apimodel.CropVarietyResponse
import com.renrirex.agristack.data.apimodel.EkycGetDataModel
import com.renrirex.agristack.data.apimodel.GetIOUploadePlotStatusRequest
import com.renrirex.agristack.data.apimodel.GetUpdateIOStatus
import com.renrirex.agristack.data.apimodel.IrrigationResponse
import com.renrirex.agristack.data.apimodel.IrrigationSourceResponse
import com.renrirex.agristack.data.apimodel.NATypeResponse
import com.renrirex.agristack.data.apimodel.UnableToSurveyReasonResponse
import com.renrirex.agristack.data.apimodel.UnitNameByVillageResponse
import com.renrirex.agristack.data.apimodel.UnitTypeResponse
import com.renrirex.agristack.data.apimodel.LoginRequestModel
import com.renrirex.agristack.data.apimodel.LoginResponse
import com.renrirex.agristack.data.apimodel.MarkUnableToSurveyRequestModel
import com.renrirex.agristack.data.apimodel.MarkUnableToSurveyResponse
import com.renrirex.agristack.data.apimodel.NewIMEILoginRequestModel
import com.renrirex.agristack.data.apimodel.SurveyAvailabilityModel
import com.renrirex.agristack.data.apimodel.SurveyorAvailabilityResponse
import com.renrirex.agristack.data.apimodel.TokenRequestModel
import com.renrirex.agristack.data.apimodel.TokenResponse
import com.renrirex.agristack.data.apimodel.UpdateIOStatusRequest
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

/**
 * Wraps ApiService calls for the login flow and the lookup lists. Each method creates a new MutableLiveData,
 * queues an asynchronous Retrofit call and returns at once; the callback fills the MutableLiveData later.
 * Methods that show a dialog or react to 401 cast context to BaseActivity, so context must be a
 * BaseActivity or those methods throw ClassCastException.
 */
class LoginFragmentRepository constructor(var context: Context) {


    /**
     * Every request method reads this reference when it builds a call. Reassigning it changes
     * which client later calls use, but a call that is already enqueued keeps the client that
     * created it.
     */
    var client: ApiService = RetrofitBuilderNew.apiService

    /**
     * Posts a value only on HTTP 200, and only when the body code is not 400 or 503. For example,
     * HTTP 200 with body code 400 shows the body message as a toast, and observers receive
     * nothing. Body code 201 closes the dialog and posts. Any other body code posts without
     * closing the dialog, unless the password-changed flag is false.
     */
    fun getLogInData(loginRequestModel: LoginRequestModel): MutableLiveData<LoginResponse> {
        val data: MutableLiveData<LoginResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.loginAgri(loginRequestModel).enqueue(object : retrofit2.Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {

                // Any 2xx code other than 200, such as 204, skips this block. It falls to the
                // final branch, which shows a toast like "204:" followed by the status message.
                if (response.code() == 200) {
                    // isSuccessful holds for every code from 200 to 299, so for the 200 already
                    // matched above this test always passes.
                    if (response.isSuccessful) {

                        if (response.body()!!.code == 400) {
                            (context as BaseActivity).dissmissDialog()
                            (context as BaseActivity).showToast(
                                response.body()!!.message.toString()
                            )
                        } else if (response.body()!!.code == 201) {
                            (context as BaseActivity).dissmissDialog()
                            data.value = response.body()
                        } else if (response.body()!!.code == 503) {
                            (context as BaseActivity).dissmissDialog()
                            (context as BaseActivity).showToast(
                                response.body()?.message.toString()
                            )
                        } else {
                            // The dialog is closed here only when data exists and
                            // isPasswordChanged is exactly false. A true or null flag, or a null
                            // data object, leaves the dialog open while the body is still posted
                            // on the next line.
                            if (response.body()?.data != null) {
                                val isPass = response.body()!!.data!!
                                if (isPass.isPasswordChanged == false) {
                                    (context as BaseActivity).dissmissDialog()
                                }
                            }
                            // Reached for body codes other than 400, 201 and 503, for example 200,
                            // so observers get the body with its data intact.
                            data.value = response.body()
                        }
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).alertWarningDialog(
                        context.resources.getString(R.string.sessionExpire),
                        false
                    ).setRegister(false)
                    // The preference is written before MainActivity starts, so the flag is already
                    // set by the time that activity starts.
                    mPrefs.sessionOut = true
                    val intent = Intent(context, MainActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK. Combined, they clear the current task so
                    // MainActivity becomes its only activity, and the warning dialog shown above
                    // goes away with the activity that owns it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).showToast("${response.code()}:${response.message()}")
                }
            }
        })
        // The LiveData goes back empty before the server answers. It stays empty unless one of the
        // posting branches above runs.
        return data
    }


    /* get ConfigData*/
    fun getConfigData(): MutableLiveData<ConfigResponse> {
        // No dialog is shown for this call. The response handling is left to
        // ConfigDataCallback, which is given this repository.
        val data: MutableLiveData<ConfigResponse> = MutableLiveData()
        // Each call builds its own ConfigDataCallback bound to its own LiveData, so two calls to
        // getConfigData never share a result.
        client.getConfig().enqueue(ConfigDataCallback(data,this))
        return data
    }

    /* get CurrentSeason*/
    fun getCurrentSeason(): MutableLiveData<CurrentSeasonResponse> {
        // Uses a plain MutableLiveData and touches no dialog. Any toast or dialog handling for the
        // current season lives in CurrentSeasonCallback.
        val data: MutableLiveData<CurrentSeasonResponse> = MutableLiveData()
        client.getCurrentSeason().enqueue(CurrentSeasonCallback(data,this))
        return data
    }

    /* get EkycData*/
    fun getEkycData(): MutableLiveData<EkycGetDataModel> {
        val data: MutableLiveData<EkycGetDataModel> = MutableLiveData()
        // The eKYC request takes no arguments, so the server has to identify the user from
        // whatever the shared client attaches to the request.
        client.getEkycData().enqueue(EkycDataCallback(data,this))
        return data
    }

    /**
     * Unlike getLogInData, this closes the dialog once before any branching, so every response
     * path closes it. Body codes are not inspected: any HTTP 200 body is posted as is, and that
     * includes null when the body is missing.
     */
    fun getDeActiveUser(): MutableLiveData<BaseApiResponse> {
        val data: MutableLiveData<BaseApiResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.getDeActiveUser().enqueue(object : retrofit2.Callback<BaseApiResponse> {
            override fun onFailure(call: Call<BaseApiResponse>, t: Throwable) {

                (context as BaseActivity).dissmissDialog()
                // Failure handling matches the login call: the dialog is closed, the throwable
                // goes to handleFailure, and nothing is posted.
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<BaseApiResponse>,
                response: Response<BaseApiResponse>
            ) {
                // The value logResponse returns is ignored here. Branching reads response.code()
                // directly.
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {

                        // The whole BaseApiResponse goes to observers unchecked, so they must read
                        // its own code and message to tell a refused deactivation from a completed
                        // one.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    (context as BaseActivity).alertWarningDialog(
                        context.resources.getString(R.string.sessionExpire),
                        false
                    ).setRegister(false)
                    // Same session-expiry sequence as the login call: flag the session out, then
                    // restart MainActivity as the root of a new task.
                    mPrefs.sessionOut = true
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    (context as BaseActivity).showToast("${response.code()}:${response.message()}")
                }
            }
        })
        return data
    }

    /**GetYearlyList*/
    fun getYearList(): MutableLiveData<YearResponse> {
        val data: MutableLiveData<YearResponse> = MutableLiveData()
        // Year, season, irrigation, crop and NA-type lists all follow this same pattern: a new
        // LiveData, a new callback instance, and an immediate return.
        client.getYearList().enqueue(YearListCallback(data,this))
        return data
    }

    /**GetSeasons*/
    fun getSeasonList(): MutableLiveData<SeasonResponse> {
        val data: MutableLiveData<SeasonResponse> = MutableLiveData()
        // Each request starts fresh on every call, so calling it twice makes two requests and
        // gives two separate LiveData objects.
        client.getSeason().enqueue(SeasonListCallback(data,this))
        return data
    }

    /**GetIrrigation*/
    fun getIrrigationList(): MutableLiveData<IrrigationResponse> {
        val data: MutableLiveData<IrrigationResponse> = MutableLiveData()
        // Irrigation types and irrigation sources (next method) are separate endpoints with
        // separate callbacks and response types.
        client.getIrrigation().enqueue(IrrigationListCallback(data,this))
        return data
    }

    /**GetIrrigationSourceList*/
    fun getIrrigationSourceList(): MutableLiveData<IrrigationSourceResponse> {
        val data: MutableLiveData<IrrigationSourceResponse> = MutableLiveData()
        client.getIrrigationSourceList().enqueue(IrrigationSourceListCallback(data,this))
        return data
    }

    /**GetCropTypeList*/
    fun getCropTypeList(): MutableLiveData<CropTypeResponse> {
        val data: MutableLiveData<CropTypeResponse> = MutableLiveData()
        // The crop type, crop, crop category, crop status and crop variety lists are fetched
        // independently. A screen that needs several of them has to issue each call and observe
        // each LiveData.
        client.getCropTypeList().enqueue(CropTypeListCallback(data,this))
        return data
    }

    /**GetCropList*/
    fun getCropList(): MutableLiveData<CropResponse> {
        val data: MutableLiveData<CropResponse> = MutableLiveData()
        client.getCropListDetails().enqueue(CropListCallback(data,this))
        return data
    }

    /**GetCropCategoryList*/
    fun getCropCategoryList(): MutableLiveData<CropCategoryResponse> {
        val data: MutableLiveData<CropCategoryResponse> = MutableLiveData()
        client.getCropCategoryDetail().enqueue(CropCategoryListCallback(data,this))
        return data
    }

    /**GetCropStatusList*/
    fun getCropStatusList(): MutableLiveData<CropStatusResponse> {
        val data: MutableLiveData<CropStatusResponse> = MutableLiveData()
        // Whatever happens after a failed crop status request, such as a dialog or toast, is up to
        // CropStatusListCallback. This method shows nothing itself.
        client.getCropStatusList().enqueue(CropStatusListCallback(data,this))
        return data
    }

    /**GetCropVarietyList*/
    fun getCropVarietyList(): MutableLiveData<CropVarietyResponse> {
        val data: MutableLiveData<CropVarietyResponse> = MutableLiveData()
        client.getCropVarietyDetails().enqueue(CropVarietyListCallback(data,this))
        return data
    }

    /**GetNaTypeList*/
    fun getNATypeList(): MutableLiveData<NATypeResponse> {

        // No request arguments are sent. The NA-type list depends only on the endpoint and
        // whatever the client adds.
        val data: MutableLiveData<NATypeResponse> = MutableLiveData()
        client.getNATypeList().enqueue(NATypeListCallback(data,this))

        return data
    }

    fun getSurveyorAvailabilityData(
        surveyAvailabilityModel: SurveyAvailabilityModel,
    ): MutableLiveData<SurveyorAvailabilityResponse> {
        // The caller's SurveyAvailabilityModel is sent unchanged as the request body.
        val data: MutableLiveData<SurveyorAvailabilityResponse> = MutableLiveData()
        client.surveyorAvailability(  surveyAvailabilityModel)
            .enqueue(SurveyorAvailabilityCallback(data,this))

        return data
    }

    /**allPlotData*/
    fun getAllPlotData(requestModel: GetAllPlotDataRequestModel): MutableLiveData<AllPlotDataResponse> {
        // Returns right after enqueueing. The plot list arrives in the LiveData only when
        // AllPlotDataCallback posts it.
        val data: MutableLiveData<AllPlotDataResponse> = MutableLiveData()
        client.getAllPlotData(requestModel).enqueue(AllPlotDataCallback(data,this))

        return data
    }

    fun updateIOStatus(requestModel: UpdateIOStatusRequest): MutableLiveData<BaseApiResponse> {
        // Although this sends an update, the result comes back through the same plain LiveData
        // pattern as the lookups. IoStatusUpdateCallback decides what gets posted.
        val data: MutableLiveData<BaseApiResponse> = MutableLiveData()
        client.updateIOStatus(requestModel).enqueue(IoStatusUpdateCallback(data,this))

        return data
    }

    //===========getSurveyDetails============================//
    fun getSurveyDetails(requestModel: GetIOUploadePlotStatusRequest): MutableLiveData<GetUpdateIOStatus> {

        val data: MutableLiveData<GetUpdateIOStatus> = MutableLiveData()
        // The request model is passed straight to getIOSurveyDetailsStatus. Its answer reaches
        // observers as GetUpdateIOStatus through SurveyDetailsCallback.
        client.getIOSurveyDetailsStatus(requestModel).enqueue(SurveyDetailsCallback(data,this))

        return data
    }

    //===========getUnitByVillage============================//
    fun getUnitByVillage(villageCode: Int): MutableLiveData<UnitNameByVillageResponse> {
        val data: MutableLiveData<UnitNameByVillageResponse> = MutableLiveData()
        // villageCode goes to the server unchecked, so a value such as 0 or a negative number is
        // sent as is.
        client.getUnit(villageCode).enqueue(UnitByVillageCallback(data,this))

        return data
    }

    //===========getUnitTypeList============================//
    fun getUnitTypeList(): MutableLiveData<UnitTypeResponse> {
        val data: MutableLiveData<UnitTypeResponse> = MutableLiveData()
        // The unit type list is independent of any village, unlike the unit names fetched by
        // getUnitByVillage above.
        client.getUnitTypeList().enqueue(UnitTypeListCallback(data,this))

        return data
    }

    //===========getUserPlotStatus============================//
    fun getUserPlotStatus(requestModel: GetAllPlotDataRequestModel): MutableLiveData<UsePlotStatusResponse> {
        val data: MutableLiveData<UsePlotStatusResponse> = MutableLiveData()
        // Takes the same request model type as getAllPlotData, but asks a different endpoint for
        // status and receives UsePlotStatusResponse.
        client.getUserPlotStatus(requestModel).enqueue(UserPlotStatusCallback(data,this))

        return data
    }

    //================getExceptions===================
    fun getExceptions(exceptionLogmodel: ExceptionLogModel): MutableLiveData<BaseApiResponse> {

        // Posts an exception log entry. If sending the log fails, that failure goes through the
        // same handleFailure path as any other call, so it is not retried here.
        val data: MutableLiveData<BaseApiResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.addException(exceptionLogmodel).enqueue(object : retrofit2.Callback<BaseApiResponse> {
            override fun onFailure(call: Call<BaseApiResponse>, t: Throwable) {

                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)
            }

            override fun onResponse(
                call: Call<BaseApiResponse>,
                response: Response<BaseApiResponse>
            ) {
                ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                (context as BaseActivity).dissmissDialog()
                if (response.code() == 200) {
                    if (response.isSuccessful) {

                        // Any HTTP 200 body is posted without looking at its body code, the same
                        // as getDeActiveUser.
                        data.value = response.body()
                    }
                } else if (response.code() == 500) {
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    (context as BaseActivity).alertWarningDialog(
                        context.resources.getString(R.string.sessionExpire),
                        false
                    ).setRegister(false)
                    mPrefs.sessionOut = true
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    (context as BaseActivity).showToast("${response.code()}:${response.message()}")
                }
            }
        })
        return data
    }


    //================getTokenData===================
    fun getTokenData(
        tokenRequestModel: TokenRequestModel,
        isFirstTimeLoaded: Boolean):MutableLiveData<TokenResponse> {

        // Body code 201 both posts the body and shows its message as a toast. Body codes other
        // than 400, 201 and 503 post silently and leave the dialog open.
        var data: MutableLiveData<TokenResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.getToken(tokenRequestModel)
            .enqueue(object : retrofit2.Callback<TokenResponse> {
                override fun onFailure(call: Call<TokenResponse>, t: Throwable) {

                    (context as BaseActivity).dissmissDialog()
                    ApiCallHelper.handleFailure(t, context as BaseActivity)
                }

                override fun onResponse(
                    call: Call<TokenResponse>,
                    response: Response<TokenResponse>
                ) {
                    if (response.code() == 200) {
                        if (response.isSuccessful) {

                            // For example, HTTP 200 with body code 400 closes the dialog and shows
                            // the body message, and nothing is posted. With body code 201, the
                            // dialog closes, the token response is posted, and the message appears
                            // as a toast.
                            if (response.body()!!.code == 400) {
                                (context as BaseActivity).dissmissDialog()
                                (context as BaseActivity).showToast(
                                    response.body()!!.message.toString()
                                )
                            } else if (response.body()!!.code == 201) {
                                (context as BaseActivity).dissmissDialog()
                                data.value = response.body()
                                (context as BaseActivity).showToast(
                                    response.body()!!.message.toString()
                                )
                            } else if (response.body()!!.code == 503) {
                                (context as BaseActivity).dissmissDialog()
                                (context as BaseActivity).showToast(
                                    response.body()?.message.toString()
                                )
                            } else {

                                // The dialog is not closed on this path. It stays open after the
                                // token response is posted.
                                data.value = response.body()
                            }
                        } else {
                            (context as BaseActivity).dissmissDialog()
                            (context as BaseActivity).showToast("${response.body()!!.message} Not success ")
                        }
                    } else if (response.code() == 500) {
                        (context as BaseActivity).dissmissDialog()
                        (context as BaseActivity).showToast("something went wrong please try again late")
                    } else if (response.code() == 401) {
                        (context as BaseActivity).dissmissDialog()
                        (context as BaseActivity).alertWarningDialog(
                            context.resources.getString(R.string.sessionExpire),
                            false
                        ).setRegister(false)
                        mPrefs.sessionOut = true
                        val intent = Intent(context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } else {
                        (context as BaseActivity).dissmissDialog()
                        (context as BaseActivity).showToast("${response.code()}:${response.message()}")
                    }
                }
            })
        return data
    }

    /**
     * Filters only body code 400. Body codes 201 and 503, which getLogInData stops, are posted
     * here like any other code.
     */
    fun getNewlogInIMEIData(loginRequestModel: NewIMEILoginRequestModel): MutableLiveData<LoginResponse> {
        val data: MutableLiveData<LoginResponse> = ApiCallHelper.createLiveData(context as BaseActivity)

        client.newLoginIMEI(loginRequestModel).enqueue(object : retrofit2.Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {


                (context as BaseActivity).dissmissDialog()
                ApiCallHelper.handleFailure(t, context as BaseActivity)

            }

            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {


                // The value compared with 200 comes from logResponse. The branches below
                // read response.code() directly.
                if (ApiCallHelper.logResponse(call, "call", response, "response", "get response") == 200) {
                    if (response.isSuccessful) {

                        if (response.body()!!.code == 400) {
                            (context as BaseActivity).dissmissDialog()
                            (context as BaseActivity).showToast(
                                response.body()!!.message.toString()
                            )
                        }
                        else {
                            // As in getLogInData, the dialog closes here only when data exists and
                            // isPasswordChanged is exactly false. Otherwise it stays open while
                            // the body is posted.
                            if (response.body()?.data != null) {
                                val isPass = response.body()!!.data!!
                                if (isPass.isPasswordChanged == false) {
                                    (context as BaseActivity).dissmissDialog()
                                }
                            }
                            data.value = response.body()
                        }
                    }
                }
                else if (response.code() == 201) {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).showToast("Invalid IMEI number!!")
                }
                else if (response.code() == 500) {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).showToast("something went wrong please try again late")
                } else if (response.code() == 401) {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).alertWarningDialog(
                        context.resources.getString(R.string.sessionExpire),
                        false
                    ).setRegister(false)
                    // Session expiry during the IMEI login uses the same flag-and-restart sequence
                    // as the other inline callbacks.
                    mPrefs.sessionOut = true
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    (context as BaseActivity).dissmissDialog()
                    (context as BaseActivity).showToast("${response.code()}:${response.message()}")
                }
            }
        })
        return data

    }
    //================getUnableToSurveyReasonList===================
    fun getUnableToSurveyReasonList(): MutableLiveData<UnableToSurveyReasonResponse> {
        // Plain lookup with no dialog. All handling happens in
        // UnableToSurveyReasonListCallback.
        var data: MutableLiveData<UnableToSurveyReasonResponse> = MutableLiveData()
        client.getUnableToSurveyReasonList().enqueue(UnableToSurveyReasonListCallback(data,this))
        // Returned empty. UnableToSurveyReasonListCallback fills it when the reason list arrives.
        return data
    }

    /**
     * Sends the mark-unable-to-survey request. The dialog is closed once before branching, and any
     * HTTP 200 body is posted unchecked, so observers must inspect the response to learn the
     * outcome.
     */
    fun getMarkUnableToSurvey(markUnableToSurveyRequestModel: MarkUnableToSurveyRequestModel): MutableLiveData<MarkUnableToSurveyResponse> {

        val data: MutableLiveData<MarkUnableToSurveyResponse> = ApiCallHelper.createLiveData(context as BaseActivity)
        client.markUnableToSurvey(markUnableToSurveyRequestModel)
            .enqueue(object : retrofit2.Callback<MarkUnableToSurveyResponse> {
                override fun onFailure(call: Call<MarkUnableToSurveyResponse>, t: Throwable) {

                    (context as BaseActivity).dissmissDialog()
                    ApiCallHelper.handleFailure(t, context as BaseActivity)
                }

                override fun onResponse(
                    call: Call<MarkUnableToSurveyResponse>,
                    response: Response<MarkUnableToSurveyResponse>
                ) {
                    // Only logs the call and response. The branching below reads response.code()
                    // directly.
                    ApiCallHelper.logResponse(call, "call", response, "response", "get response")

                    (context as BaseActivity).dissmissDialog()
                    if (response.code() == 200) {
                        if (response.isSuccessful) {

                            data.value = response.body()
                        }
                    } else if (response.code() == 500) {
                        (context as BaseActivity).showToast("something went wrong please try again late")
                    } else if (response.code() == 401) {
                        (context as BaseActivity).alertWarningDialog(
                            context.resources.getString(R.string.sessionExpire),
                            false
                        ).setRegister(false)
                        mPrefs.sessionOut = true
                        val intent = Intent(context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // After the restart, this repository's context still points at the
                        // activity that was cleared from the task.
                        context.startActivity(intent)
                    } else {
                        (context as BaseActivity).showToast("${response.code()}:${response.message()}")
                    }
                }
            })
        return data

    }

    /**
     * Builds a two-button alert from message. Tapping the positive button runs an empty handler,
     * and AlertDialog closes itself on any button press. The negative button also dismisses the
     * dialog explicitly.
     */
    private fun alertWarningDialogInvalidIMEI(message: String, loginRequestModel: NewIMEILoginRequestModel) {
        val builder = AlertDialog.Builder(context as BaseActivity)
        builder.setTitle("Alert")
        builder.setMessage(message)
        builder.setPositiveButton("Login request") { _, _ ->
        }
        builder.setNegativeButton("Cancel") { di, _ ->
            di.dismiss()
        }
        // The dialog is attached to context cast to BaseActivity, so the activity has to still be
        // showing when this runs.
        builder.show()
    }


}
