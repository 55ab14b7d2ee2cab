/*
 * Changes a user's password through ChangePasswordRepository and confirms the new one works for
 * login.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.await
import com.renrirex.agristack.data.apimodel.LoginRequestModel
import com.renrirex.agristack.data.repository.ChangePasswordRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.custom_model.ChangePasswodModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordRepositoryTest {

    @Test
    fun changePassword() {
        val a = launch()
        val r = ChangePasswordRepository(a)
        // A wrong current password gives 400 and leaves the password as it was, so the next call
        // still uses the original.
        assertEquals(400, r.getChangePassword(ChangePasswodModel("surveyor2", "Temp@124", "New@1234")).await().code)
        assertEquals(200, r.getChangePassword(ChangePasswodModel("surveyor2", "Temp@123", "New@1234")).await().code)
        val d = LoginFragmentRepository(a).getLogInData(LoginRequestModel("surveyor2", "New@1234", null)).await().data!!
        // After the change, the login reply reports isPasswordChanged as true.
        assertEquals(true, d.isPasswordChanged)
    }
}
