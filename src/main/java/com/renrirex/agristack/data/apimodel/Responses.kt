/*
 * Answer bodies for ApiService, filled by Gson from the JSON the servers return. Every answer
 * extends BaseApiResponse, so code and message can be read from any of them. Most add a data
 * property, and the shape of data (one item, a list, or none) is the only difference between the
 * types. Gson matches JSON keys to property names, and a key missing from the JSON leaves its
 * property null.
 */
package com.renrirex.agristack.data.apimodel

/** What every answer of the servers carries: the body's own code and its message. */
open class BaseApiResponse {
    var code: Int? = null
    var message: String? = null
}

/** One entry of a master list (season, crop, bank, reason, …). */
class MasterItem(val id: Int?, val name: String?)

/** An answer whose data is a master list. */
open class MasterListResponse : BaseApiResponse() {
    /**
     * Though declared val and set to null, the field is written by Gson through reflection, so
     * data holds the list the JSON carries. It stays null when the key is missing.
     */
    val data: List<MasterItem>? = null
}

/**
 * These empty subclasses give each master endpoint its own return type, while all of them read the
 * same list of ids and names.
 */
class YearResponse : MasterListResponse()
class SeasonResponse : MasterListResponse()
class IrrigationResponse : MasterListResponse()
class IrrigationSourceResponse : MasterListResponse()
class CropTypeResponse : MasterListResponse()
class CropResponse : MasterListResponse()
class CropCategoryResponse : MasterListResponse()
class CropStatusResponse : MasterListResponse()
class CropVarietyResponse : MasterListResponse()
class NATypeResponse : MasterListResponse()
class UnitTypeResponse : MasterListResponse()
class UnableToSurveyReasonResponse : MasterListResponse()
class FlexibleSurveyResponse : MasterListResponse()
class BankResponse : MasterListResponse()

/**
 * These two answers hold a single MasterItem under data, not a list.
 */
class CurrentSeasonResponse(val data: MasterItem?) : BaseApiResponse()
class UnitNameByVillageResponse(val data: MasterItem?) : BaseApiResponse()

class LoginData(
    val userId: Int?,
    val userName: String?,
    val fullName: String?,
    val userType: String?,
    val villageCode: Int?,
    val isPasswordChanged: Boolean?,
)

class LoginResponse(val data: LoginData?) : BaseApiResponse()
/**
 * Here the token sits at the top level of the body, not under data.
 */
class TokenResponse(val token: String?) : BaseApiResponse()

/** A setting of the survey: the app's own, or the surveyor's season, year and village. */
class ConfigItem(val name: String?, val value: String?)
/**
 * Answer type of both master/config and survey/configBySurveyor, so both yield pairs of name and
 * value.
 */
class ConfigResponse(val data: List<ConfigItem>?) : BaseApiResponse()

class Plot(
    val plotId: Int?,
    val surveyNumber: String?,
    val villageName: String?,
    val ownerName: String?,
    val area: Double?,
    val status: String?,
)

class AllPlotDataResponse(val data: List<Plot>?) : BaseApiResponse()
/**
 * Same shape as AllPlotDataResponse; only the endpoint that returns it differs.
 */
class UsePlotStatusResponse(val data: List<Plot>?) : BaseApiResponse()

/** A crop survey of one of the farmer's plots, as the farmer sees it. */
class SurveyDetail(
    val surveyId: Int?,
    val plotId: Int?,
    val surveyNumber: String?,
    val cropName: String?,
    val area: Double?,
    val surveyorName: String?,
    val status: String?,
)

/**
 * The answer to survey/details, with one SurveyDetail per survey.
 */
class GetUpdateIOStatus(val data: List<SurveyDetail>?) : BaseApiResponse()

class Segment(
    val segmentId: Int?,
    val villageCode: Int?,
    val surveyNumber: String?,
    val latitude: Double?,
    val longitude: Double?,
    val owners: List<String>?,
)

class SegmentDataResponse(val data: List<Segment>?) : BaseApiResponse()
class SegmentBySurveyResponse(val data: List<Segment>?) : BaseApiResponse()

/** A person's eKYC record. */
class EkycData(
    val aadhaarNumber: String?,
    val name: String?,
    val dateOfBirth: String?,
    val gender: String?,
    val address: String?,
    val mobileNumber: String?,
)

class EkycGetDataModel(val data: EkycData?) : BaseApiResponse()
class GetDataByAadharResponse(val data: EkycData?) : BaseApiResponse()
class GetEKYCDataValidateOTPModel(val data: EkycData?) : BaseApiResponse()
/**
 * Unlike the other eKYC answers, data here is a list of records.
 */
class GetFarmerEKYCModel(val data: List<EkycData>?) : BaseApiResponse()
class RequestEkycOtpModel(val txnId: String?) : BaseApiResponse()
class GetESIGNResponseModel(val xml: String?) : BaseApiResponse()

class UserInfo(
    val fullName: String?,
    val userName: String?,
    val mobileNumber: String?,
    val email: String?,
    val userType: String?,
    val language: String?,
)

class ViewMyInfoResponseModel(val data: UserInfo?) : BaseApiResponse()
class ViewFarmerPhotoModel(val photo: String?) : BaseApiResponse()

// Answers whose body code and message are all they say.
class SurveyorAvailabilityResponse : BaseApiResponse()
class MarkUnableToSurveyResponse : BaseApiResponse()
class AddCropSurveyResponse : BaseApiResponse()
class GetOTPResponse : BaseApiResponse()
class VerifyOTPResponse : BaseApiResponse()
class RequestOTPResponse : BaseApiResponse()
class MobileVerificationResponse : BaseApiResponse()
class AadhaarVerificationResponse : BaseApiResponse()
class CheckMobileExistResponse : BaseApiResponse()
class ForgotPasswordApiResponse : BaseApiResponse()
class LogOutApiResponse : BaseApiResponse()
class SurveyDetailResponse : BaseApiResponse()
class ValidateAadharResponse : BaseApiResponse()
class CheckNumberDuplicationModel : BaseApiResponse()
