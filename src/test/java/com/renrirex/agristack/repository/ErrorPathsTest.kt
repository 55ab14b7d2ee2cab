/*
 * Drives each error branch of the repositories once: error codes in the reply body, HTTP 401 with
 * and without ending the session, HTTP 500 and a transport failure. Every toast branch must also
 * close the progress dialog, which toast() checks. Where an error occurs, the live data must stay
 * without a value.
 */
package com.renrirex.agristack.repository

import android.app.ProgressDialog
import android.content.Intent
import com.renrirex.agristack.*
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.*
import com.renrirex.agristack.data.repository.*
import com.renrirex.agristack.ui.activity.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubBackend

/** The error branches that the repositories rest on, each once. */
@RunWith(RobolectricTestRunner::class)
class ErrorPathsTest {

    /**
     * Waits for the next toast, then checks that the progress dialog shown by the call has been
     * closed before returning the toast text.
     */
    private fun toast(): String {
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Both helpers use launch(), so they run with a freshly seeded backend and no session.
     */
    private fun login(user: String, password: String) =
        LoginFragmentRepository(launch()).getLogInData(LoginRequestModel(user, password, null))

    private fun token(user: String, password: String) =
        LoginFragmentRepository(launch()).getTokenData(TokenRequestModel(user, password), true)

    @Test
    fun loginBodyCode400ShowsTheMessage() {
        // A wrong password comes back with code 400 in the body. The message is toasted and
        // nothing is delivered.
        val d = login("surveyor1", "Survey@124")
        assertEquals("Invalid user name or password", toast())
        assertNull(d.value)
    }

    @Test
    fun loginBodyCode503ShowsTheMessage() {
        // An inactive user gets code 503 in the body.
        val d = login("surveyor3", "Survey@123")
        assertEquals("This user is inactive", toast())
        assertNull(d.value)
    }

    @Test
    fun tokenBodyCode400ShowsTheMessage() {
        val d = token("farmer1", "Farmer@124")
        assertEquals("Invalid user name or password", toast())
        assertNull(d.value)
    }

    @Test
    fun tokenBodyCode503ShowsTheMessage() {
        val d = token("surveyor3", "Survey@123")
        assertEquals("This user is inactive", toast())
        assertNull(d.value)
    }

    @Test
    fun http401EndsTheSession() {
        val a = launch()
        // Without a session token, this call gets HTTP 401. That sets sessionOut, shows the
        // sessionExpire alert and restarts MainActivity as a new task that clears the old one.
        LoginFragmentRepository(a).getConfigData()
        waitUntil { mPrefs.sessionOut }
        assertEquals(a.getString(R.string.sessionExpire), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, i.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, i.flags)
    }

    @Test
    fun http500ShowsSomethingWentWrong() {
        // A null request model makes the server answer 500, which shows the fixed "something went
        // wrong" text.
        val d = AddCropSurveyRepository(session()).getAddCropSurveyData(null, arrayOf(part("images")))
        assertEquals("something went wrong please try again late", toast())
        assertNull(d.value)
    }

    @Test
    fun transportFailureShowsTheFailure() {
        val a = launch()
        // The finally block restarts the backend even if the assertion fails, so the call at the
        // end of the test can succeed.
        StubBackend.stop()
        try {
            OTPRepository(a).verificationMobile(MobileVerificationReq("9444412345"))
            // The toast carries the exception message, such as the connection refusal.
            assertTrue(toast().contains("Failed to connect"))
        } finally {
            startBackend()
        }
        assertEquals(200, OTPRepository(a).verificationMobile(MobileVerificationReq("9444412345")).await()!!.code)
    }

    @Test
    fun silent401OfAadhaarAndDashboardCalls() {
        val a = launch()
        // This dashboard call also gets 401 without a session, but ends quietly. The dialog
        // closes, no toast appears and no restart happens.
        val d = HomeDashboardFragmentRepository(a).getViewMyInfoDetails()
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(d.value)
        assertNull(ShadowToast.getTextOfLatestToast())
        // The latest alert still being the progress dialog shows that no sessionExpire alert
        // followed it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() is ProgressDialog)
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(mPrefs.sessionOut)
    }
}
