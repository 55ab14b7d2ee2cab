/*
 * Declares the app's HTTP calls as a Retrofit interface. RetrofitBuilder.build creates one
 * implementation for each of its two base URLs, so RetrofitBuilder.apiService and
 * RetrofitBuilderNew.apiService both offer every method here. Each method returns an unstarted
 * Call. Enqueue runs it in the background and reports back on the main looper through the executor
 * set in build. Bodies and answers pass through the Gson converter, and build's interceptor adds
 * the stored token to each request.
 */
package com.renrirex.agristack.data.api

import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.apimodel.addSurveyor.AddSurveyorReq
import com.renrirex.agristack.ui.custom_model.AdharCardInputModel
import com.renrirex.agristack.ui.custom_model.ChangePasswodModel
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import com.renrirex.agristack.ui.custom_model.ForgotPaaswordModel
import com.renrirex.agristack.ui.custom_model.UserLogoutModel
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** The servers' endpoints. */
interface ApiService {

    // Session
    @POST("user/login")
    fun loginAgri(@Body request: LoginRequestModel): Call<LoginResponse>

    /**
     * Takes the same three fields as loginAgri but goes to a different path, so the request model
     * the caller builds decides which login endpoint is hit. Both answer with LoginResponse.
     */
    @POST("user/newLoginIMEI")
    fun newLoginIMEI(@Body request: NewIMEILoginRequestModel): Call<LoginResponse>

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's own path. That
     * base URL must end in a slash, or Retrofit.Builder.baseUrl throws.
     */
    @POST("user/token")
    fun getToken(@Body request: TokenRequestModel): Call<TokenResponse>

    @POST("user/logout")
    fun userLogout(@Body request: UserLogoutModel): Call<LogOutApiResponse>

    /**
     * Takes no parameters, so Retrofit sends the POST with an empty body. The only thing tied to
     * the user is the Authorization header, which is present only when a token is stored.
     */
    @POST("user/deactivate")
    fun getDeActiveUser(): Call<BaseApiResponse>

    @POST("user/changePassword")
    fun userChangePassword(@Body request: ChangePasswodModel): Call<BaseApiResponse>

    @POST("user/checkMobileExist")
    fun usercheckMobileExist(@Body request: ForgotPaaswordModel): Call<CheckMobileExistResponse>

    @POST("user/forgotPassword")
    fun userForgotPassword(@Body request: ForgotPaaswordModel): Call<ForgotPasswordApiResponse>

    @POST("user/updateLanguage")
    fun updateLanguage(@Body request: UpdateLanguageReqModel): Call<BaseApiResponse>

    @GET("user/myInfo")
    fun getViewMyInfoDetails(): Call<ViewMyInfoResponseModel>

    @POST("user/photo")
    fun getViewFarmerPhoto(@Body request: RequestFarmerPhotoModel): Call<ViewFarmerPhotoModel>

    @POST("user/exception")
    fun addException(@Body request: ExceptionLogModel): Call<BaseApiResponse>

    // Registration and OTPs
    @POST("register/checkMobile")
    fun checkMobileExist(@Body request: MobileVerificationReq): Call<MobileVerificationResponse>

    @POST("register/checkEmail")
    fun checkEmailExist(@Body request: EmailVerificationReq): Call<MobileVerificationResponse>

    @GET("register/validateAadhaar")
    fun validateAadhaarNumber(@Query("aadhaarNumber") aadhaarNumber: String): Call<AadhaarVerificationResponse>

    @POST("register/checkAadhaar")
    fun checkAadhaarExist(@Body request: AdharCardInputModel): Call<AadhaarVerificationResponse>

    /**
     * GetOTPModel serves both sending and verifying. Gson leaves out null properties, so a model
     * built with a null otp goes out with value alone.
     */
    @POST("otp/send")
    fun getOTP(@Body request: GetOTPModel): Call<GetOTPResponse>

    @POST("otp/verify")
    fun verifyOTP(@Body request: GetOTPModel): Call<VerifyOTPResponse>

    /**
     * Overloads getOTP, and Kotlin picks the overload by argument type: a GetOTPModel reaches
     * otp/send and a RequestOTPModel reaches otp/linkMobile.
     */
    @POST("otp/linkMobile")
    fun getOTP(@Body request: RequestOTPModel): Call<RequestOTPResponse>

    @POST("register/addSurveyor")
    fun addSurveyor(@Body request: AddSurveyorReq): Call<SurveyDetailResponse>

    @GET("master/banks")
    fun getBankDetails(): Call<BankResponse>

    // Masters
    @GET("master/config")
    fun getConfig(): Call<ConfigResponse>

    @GET("master/currentSeason")
    fun getCurrentSeason(): Call<CurrentSeasonResponse>

    @GET("master/years")
    fun getYearList(): Call<YearResponse>

    @GET("master/seasons")
    fun getSeason(): Call<SeasonResponse>

    @GET("master/irrigations")
    fun getIrrigation(): Call<IrrigationResponse>

    @GET("master/irrigationSources")
    fun getIrrigationSourceList(): Call<IrrigationSourceResponse>

    @GET("master/cropTypes")
    fun getCropTypeList(): Call<CropTypeResponse>

    @GET("master/crops")
    fun getCropListDetails(): Call<CropResponse>

    @GET("master/cropCategories")
    fun getCropCategoryDetail(): Call<CropCategoryResponse>

    @GET("master/cropStatuses")
    fun getCropStatusList(): Call<CropStatusResponse>

    @GET("master/cropVarieties")
    fun getCropVarietyDetails(): Call<CropVarietyResponse>

    @GET("master/naTypes")
    fun getNATypeList(): Call<NATypeResponse>

    @GET("master/unitTypes")
    fun getUnitTypeList(): Call<UnitTypeResponse>

    @GET("master/unitByVillage")
    fun getUnit(@Query("villageCode") villageCode: Int): Call<UnitNameByVillageResponse>

    @GET("master/unableToSurveyReasons")
    fun getUnableToSurveyReasonList(): Call<UnableToSurveyReasonResponse>

    @GET("master/flexibleSurveyReasons")
    fun getFlexibleSurveyReasons(): Call<FlexibleSurveyResponse>

    @GET("user/ekyc")
    fun getEkycData(): Call<EkycGetDataModel>

    // Surveys
    @POST("survey/configBySurveyor")
    fun getCropSurveyConfigBySurveyor(@Body request: CropSurveyConfigBySurveyorModel): Call<ConfigResponse>

    /**
     * survey/plots and survey/plotStatus take the same body, a season id and a year, and both
     * answer with a list of Plot.
     */
    @POST("survey/plots")
    fun getAllPlotData(@Body request: GetAllPlotDataRequestModel): Call<AllPlotDataResponse>

    @POST("survey/plotStatus")
    fun getUserPlotStatus(@Body request: GetAllPlotDataRequestModel): Call<UsePlotStatusResponse>

    @POST("survey/availability")
    fun surveyorAvailability(@Body request: SurveyAvailabilityModel): Call<SurveyorAvailabilityResponse>

    @POST("survey/markUnableToSurvey")
    fun markUnableToSurvey(@Body request: MarkUnableToSurveyRequestModel): Call<MarkUnableToSurveyResponse>

    /**
     * Each MultipartBody.Part carries its own name and content, a null requestModel is left out,
     * and every element of imageData becomes one more part. OkHttp refuses to build a multipart
     * body with no parts, so a null requestModel together with an empty array makes the call fail.
     */
    @Multipart
    @POST("survey/addCropSurvey")
    fun addCropSurveyData(
        @Part requestModel: MultipartBody.Part?,
        @Part imageData: Array<MultipartBody.Part>,
    ): Call<AddCropSurveyResponse>

    @POST("survey/details")
    fun getIOSurveyDetailsStatus(@Body request: GetIOUploadePlotStatusRequest): Call<GetUpdateIOStatus>

    @POST("survey/updateIOStatus")
    fun updateIOStatus(@Body request: UpdateIOStatusRequest): Call<BaseApiResponse>

    // Segments
    @GET("segment/all")
    fun getSegmentInfoData(): Call<SegmentDataResponse>

    @POST("segment/bySurveyNumber")
    fun getSegmentsBySurveyNumber(@Body request: GetSegmentBySurveyRequestModel): Call<SegmentBySurveyResponse>

    @POST("segment/byLocation")
    fun getSegmentsByLocation(@Body request: GetSegmentDataByNearByModel): Call<SegmentBySurveyResponse>

    /**
     * The list is sent as one JSON array with one object per element, so an empty list sends [].
     */
    @POST("segment/addOwners")
    fun addSegmentsDetails(@Body request: List<SegmentOwnersRequest>): Call<MarkUnableToSurveyResponse>

    // Farmer eKYC
    @GET("ekyc/validateAadhaar")
    fun getValidateAadhar(@Query("aadhaarNumber") aadharNumber: String): Call<ValidateAadharResponse?>

    @GET("ekyc/byAadhaar")
    fun getDataByAadhar(@Query("aadhaarNumber") aadharNumber: String): Call<GetDataByAadharResponse?>

    /**
     * Declared as Any, so Gson serializes the argument by its runtime class. Any object or map can
     * be sent, and its properties become the JSON keys.
     */
    @POST("ekyc/farmerDetails")
    fun getFarmerEkycDetails(@Body request: Any): Call<GetFarmerEKYCModel?>

    @POST("ekyc/checkMobile")
    fun checkFarmerEkycMobileNumberDuplication(@Body request: RequestCheckNumberDuplicationModel): Call<CheckNumberDuplicationModel?>

    @GET("ekyc/requestOtp")
    fun requestEKycOtp(@Query("aadhaarNumber") aadharNumber: String): Call<RequestEkycOtpModel?>

    @POST("ekyc/validateOtp")
    fun validateOtpAndGetEkycData(@Body request: ValidateOtpAndGetEkycDataRequestDAO): Call<GetEKYCDataValidateOTPModel?>

    @POST("ekyc/byFace")
    fun requestEkycDataByFace(@Body request: FaceAuthReq): Call<GetEKYCDataValidateOTPModel?>

    @POST("ekyc/esignXml")
    fun getEsignRequestXml(@Body request: RequestGetESIGN): Call<GetESIGNResponseModel?>

    /**
     * Each of the three parts may be null and is then skipped, so the request carries only the
     * parts that are at hand.
     */
    @Multipart
    @POST("ekyc/add")
    fun addEkycRequest(
        @Part requestModel: MultipartBody.Part?,
        @Part aadhaarPhoto: MultipartBody.Part?,
        @Part capturePhoto: MultipartBody.Part?,
    ): Call<BaseApiResponse>
}
