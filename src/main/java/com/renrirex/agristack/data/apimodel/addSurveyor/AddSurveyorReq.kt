/*
 * Every property is a nullable var that starts at null, so one instance can be filled piece by
 * piece and sent whole through ApiService.addSurveyor. Gson leaves out any property still null, so
 * unset fields never reach the server.
 */
package com.renrirex.agristack.data.apimodel.addSurveyor

/** The sign-up draft: filled screen by screen, sent when the password is set. */
class AddSurveyorReq {
    var userType: String? = null
    var mobileNumber: String? = null
    var email: String? = null
    var firstName: String? = null
    var middleName: String? = null
    var lastName: String? = null
    var aadhaarNumber: String? = null
    var houseNo: String? = null
    var street: String? = null
    var landmark: String? = null
    var village: String? = null
    var subDistrict: String? = null
    var district: String? = null
    var state: String? = null
    var pinCode: String? = null
    var bankId: Int? = null
    var accountNumber: String? = null
    var ifscCode: String? = null
    var password: String? = null
}
