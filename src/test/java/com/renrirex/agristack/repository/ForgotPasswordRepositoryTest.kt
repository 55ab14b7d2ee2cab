/*
 * Checks the forgot-password lookup by mobile, and the reset that sends a new password which then
 * works for login.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.LoginRequestModel
import com.renrirex.agristack.data.repository.ForgotPasswordRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.custom_model.ForgotPaaswordModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordRepositoryTest {

    @Test
    fun checkMobileExist() {
        val r = ForgotPasswordRepository(launch())
        assertEquals(200, r.getCheckMobilleexistRepository(ForgotPaaswordModel("9876543210")).await().code)
        // The number is one digit away from a registered one and is not found.
        assertEquals(404, r.getCheckMobilleexistRepository(ForgotPaaswordModel("9876543211")).await().code)
    }

    @Test
    fun forgotPasswordSendsANewOne() {
        val a = launch()
        assertEquals(200, ForgotPasswordRepository(a).getForgotPassword(ForgotPaaswordModel("9876543210")).await().code)
        // The new password is the text after ": " in the last message sent to that mobile.
        val password = StubBackend.lastMessage("9876543210")!!.substringAfter(": ")
        val d = LoginFragmentRepository(a).getLogInData(LoginRequestModel("surveyor1", password, null)).await().data!!
        // A password given by reset counts as not yet changed, so isPasswordChanged is false.
        assertEquals(false, d.isPasswordChanged)
    }
}
