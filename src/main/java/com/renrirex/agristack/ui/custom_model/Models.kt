/*
 * Immutable holders of nullable values; three of them are passed to repository calls by the
 * screens shown here.
 */
package com.renrirex.agristack.ui.custom_model

class AdharCardInputModel(val aadhaarNumber: String?)
class ChangePasswodModel(val userName: String?, val oldPassword: String?, val newPassword: String?)
class CropSurveyConfigBySurveyorModel(val userId: Int?)
class ForgotPaaswordModel(val mobileNumber: String?)
class UserLogoutModel(val userName: String?)
