/*
 * Drives OTPRepository against the seeded stub, pairing each check with one value the stub refuses
 * and one it accepts. The duplicate checks answer 409 for an Aadhaar number, mobile or email the
 * seed already holds, and 200 for one it does not. The OTP tests read the code the stub sent
 * through StubBackend.lastOtp and replay it.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.custom_model.AdharCardInputModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class OTPRepositoryTest {

    /**
     * Each test builds its repository on a fresh launch().
     */
    private fun repo() = OTPRepository(launch())

    @Test
    fun verificationAadhaarChecksTheChecksum() {
        val r = repo()
        assertEquals(200, r.verificationAadhaar("567890123458").await()!!.code)
        assertEquals(400, r.verificationAadhaar("234567890125").await()!!.code)
    }

    @Test
    fun checkAadhaarExist() {
        val r = repo()
        assertEquals(409, r.checkAadhaarExist(AdharCardInputModel("234567890124")).await()!!.code)
        assertEquals(200, r.checkAadhaarExist(AdharCardInputModel("567890123458")).await()!!.code)
    }

    @Test
    fun verificationMobile() {
        val r = repo()
        assertEquals(409, r.verificationMobile(MobileVerificationReq("9876543210")).await()!!.code)
        assertEquals(200, r.verificationMobile(MobileVerificationReq("9444412345")).await()!!.code)
    }

    @Test
    fun verificationEmail() {
        val r = repo()
        assertEquals(409, r.verificationEmail(EmailVerificationReq("sita@example.com")).await()!!.code)
        assertEquals(200, r.verificationEmail(EmailVerificationReq("kavita@example.com")).await()!!.code)
    }

    @Test
    fun getOtpSendsACode() {
        assertEquals(200, repo().getOTP(GetOTPModel("kavita@example.com", null)).await()!!.code)
        // GetOTPModel with a null second field asks for a code, and the stub's last code for that
        // address must be exactly six digits.
        assertTrue(StubBackend.lastOtp("kavita@example.com")!!.matches(Regex("\\d{6}")))
    }

    @Test
    fun verifyOtpOnce() {
        val r = repo()
        r.getOTP(GetOTPModel("9444412345", null)).await()
        val otp = StubBackend.lastOtp("9444412345")
        // A made-up code gives 400 with the message "Invalid OTP", the real code from lastOtp
        // gives 200, and replaying that same code gives 400, so the stub accepts each sent code
        // once.
        assertEquals("400 Invalid OTP", r.verifyOTP(GetOTPModel("9444412345", "000000")).await()!!.let { "${it.code} ${it.message}" })
        assertEquals(200, r.verifyOTP(GetOTPModel("9444412345", otp)).await()!!.code)
        assertEquals(400, r.verifyOTP(GetOTPModel("9444412345", otp)).await()!!.code)
    }
}
