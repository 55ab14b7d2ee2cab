/*
 * Request bodies for ApiService, written as JSON by the Gson converter with each property name as
 * the key. Default Gson leaves out null properties, so UpdateIOStatusRequest(7, true, null) is
 * sent as {"surveyId":7,"isAgreed":true}. All properties are nullable vals, fixed once built.
 */
package com.renrirex.agristack.data.apimodel

/**
 * This class and the next hold the same three fields; only the endpoint that takes them differs.
 */
class LoginRequestModel(val userName: String?, val password: String?, val imeiNumber: String?)
class NewIMEILoginRequestModel(val userName: String?, val password: String?, val imeiNumber: String?)
class TokenRequestModel(val userName: String?, val password: String?)

/**
 * Shared by survey/plots and survey/plotStatus, which both take a season id and a year.
 */
class GetAllPlotDataRequestModel(val seasonId: Int?, val year: String?)
class SurveyAvailabilityModel(val seasonId: Int?, val year: String?, val isAvailable: Boolean?)
class MarkUnableToSurveyRequestModel(val plotId: Int?, val reasonId: Int?, val remark: String?)
class ExceptionLogModel(val message: String?)
class GetIOUploadePlotStatusRequest(val seasonId: Int?)
class UpdateIOStatusRequest(val surveyId: Int?, val isAgreed: Boolean?, val remark: String?)

class GetSegmentBySurveyRequestModel(val villageCode: Int?, val surveyNumber: String?)
class GetSegmentDataByNearByModel(val latitude: Double?, val longitude: Double?)
class SegmentOwnersRequest(val segmentId: Int?, val ownerName: String?)

class UpdateLanguageReqModel(val language: String?)

/** value is the mobile number, e-mail or Aadhaar number that the OTP goes to. */
class GetOTPModel(val value: String?, val otp: String?)
class MobileVerificationReq(val mobileNumber: String?)
class EmailVerificationReq(val email: String?)
class RequestOTPModel(val userName: String?, val mobileNumber: String?)

class RequestFarmerPhotoModel(val userId: Int?)
class RequestCheckNumberDuplicationModel(val aadhaarNumber: String?, val mobileNumber: String?)
class ValidateOtpAndGetEkycDataRequestDAO(val aadhaarNumber: String?, val txnId: String?, val otp: String?)
class FaceAuthReq(val aadhaarNumber: String?, val pidData: String?)
class RequestGetESIGN(val aadhaarNumber: String?)
