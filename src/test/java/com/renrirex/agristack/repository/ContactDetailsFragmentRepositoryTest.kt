/*
 * Links a new mobile to a user by requesting an OTP and verifying it. After that, the
 * forgot-password lookup finds the number.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.GetOTPModel
import com.renrirex.agristack.data.apimodel.RequestOTPModel
import com.renrirex.agristack.data.repository.ContactDetailsFragmentRepository
import com.renrirex.agristack.data.repository.ForgotPasswordRepository
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.custom_model.ForgotPaaswordModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class ContactDetailsFragmentRepositoryTest {

    @Test
    fun linkMobileNumber() {
        val a = launch()
        val r = ContactDetailsFragmentRepository(a)
        // A mobile that already belongs to another record is refused with 409.
        assertEquals(409, r.getOTP(RequestOTPModel("surveyor2", "9123456780")).await().code)
        assertEquals(200, r.getOTP(RequestOTPModel("surveyor2", "9111122222")).await().code)
        // The OTP sent to the new number is read from the stub backend's log.
        assertEquals(200, OTPRepository(a).verifyOTP(GetOTPModel("9111122222", StubBackend.lastOtp("9111122222"))).await()!!.code)
        // Once verified, the number counts as an existing mobile.
        assertEquals(200, ForgotPasswordRepository(a).getCheckMobilleexistRepository(ForgotPaaswordModel("9111122222")).await().code)
    }
}
