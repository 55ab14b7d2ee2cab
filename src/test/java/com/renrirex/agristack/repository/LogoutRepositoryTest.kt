/*
 * Checks that a logout through LogoutRepository answers 200 and that the stub then treats
 * surveyor1's token as dead, which the app records by setting mPrefs.sessionOut.
 */
package com.renrirex.agristack.repository

import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.await
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.data.repository.LogoutRepository
import com.renrirex.agristack.ui.custom_model.UserLogoutModel
import com.renrirex.agristack.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutRepositoryTest {

    @Test
    fun logoutDropsTheToken() {
        val a = session()
        assertEquals(200, LogoutRepository(a).getLogout(UserLogoutModel("surveyor1")).await()!!.code)
        // The year-list request only sends the logged-out token back to the stub; the test passes
        // once sessionOut turns true.
        LoginFragmentRepository(a).getYearList()
        waitUntil { mPrefs.sessionOut }
    }
}
