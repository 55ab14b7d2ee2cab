/*
 * Places single profile and farmer-survey fragments straight into MainActivity for a seeded user
 * and drives them by view ids found anywhere in the activity. show() launches the app, writes the
 * user's stub token and a saved LoginData, then commits the fragment synchronously, and answer()
 * presses a button on the latest dialog. Outcomes are first checked on screen through waitUntil.
 * Where the stub holds state, they are then read back through a repository or a direct API call,
 * as with the survey status, the saved language or the refused login.
 */
package com.renrirex.agristack.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.await
import com.renrirex.agristack.data.api.RetrofitBuilderNew
import com.renrirex.agristack.data.apimodel.GetIOUploadePlotStatusRequest
import com.renrirex.agristack.data.apimodel.LoginData
import com.renrirex.agristack.data.apimodel.LoginRequestModel
import com.renrirex.agristack.data.repository.HomeDashboardFragmentRepository
import com.renrirex.agristack.data.repository.LoginFragmentRepository
import com.renrirex.agristack.idle
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.main.fragment.auth.CreatePasswordFragment
import com.renrirex.agristack.ui.main.fragment.auth.LogInFragment
import com.renrirex.agristack.ui.main.fragment.dashboard.HomeDashboardFragment
import com.renrirex.agristack.ui.main.fragment.dashboard.PersonalDetailProfileFragment
import com.renrirex.agristack.ui.main.fragment.dashboard.ProfileFragment
import com.renrirex.agristack.ui.main.fragment.farmer.AadharDetailsFragment
import com.renrirex.agristack.ui.main.fragment.farmer.FirstSurveyFragment
import com.renrirex.agristack.ui.main.fragment.farmer.RaisedObjectionFragment
import com.renrirex.agristack.ui.main.fragment.farmer.SecondSurveyFragment
import com.renrirex.agristack.ui.main.fragment.farmer.VerifiedFragment
import com.renrirex.agristack.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class ProfileFarmerScreensTest {

    private lateinit var activity: MainActivity

    private fun show(user: String, screen: Fragment, surveyId: Int? = null) {
        activity = launch()
        mPrefs.token = StubBackend.tokenFor(user)
        // Only the user name varies; the other LoginData fields stay the same whether a farmer or
        // a surveyor is shown.
        mPrefs.putObject("user", LoginData(2, user, null, null, 101, true))
        // The survey id goes into the fragment's arguments under "surveyId", the same key
        // VerifiedFragment's arguments are later read with.
        if (surveyId != null) screen.arguments = Bundle().apply { putInt("surveyId", surveyId) }
        put(screen)
    }

    /**
     * commitNow places the fragment synchronously and idle() then runs the work it queued, so
     * lookups right after show() see its views.
     */
    private fun put(screen: Fragment) = activity.supportFragmentManager.beginTransaction()
        .replace(R.id.container, screen).commitNow().also { idle() }

    /**
     * Searches the whole activity rather than the current fragment's view.
     */
    private fun view(id: Int) = activity.findViewById<View>(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun type(id: Int, value: String) = (view(id) as EditText).setText(value)
    private fun click(id: Int) = view(id).performClick().also { idle() }
    private fun answer(which: Int) = ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick().also { idle() }
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)
    /**
     * Reads the stub's surveys with a null filter; the first entry is the one the survey tests
     * answer.
     */
    private fun surveys() = LoginFragmentRepository(activity).getSurveyDetails(GetIOUploadePlotStatusRequest(null)).await().data!!

    @Test
    fun languagePickedIsSavedAndShown() {
        show("farmer1", ProfileFragment())
        // The mobile number appearing in the details shows the profile has loaded before the
        // language picker is touched.
        waitUntil { text(R.id.profileDetails).contains("9123456780") }
        // A lone ACTION_UP touch at the origin opens the picker here; the third item, index 2,
        // must then come back as Marathi both on screen and from the stub's my-info details.
        view(R.id.language).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        waitUntil { text(R.id.language) == "Marathi" }
        assertEquals("Marathi", HomeDashboardFragmentRepository(activity).getViewMyInfoDetails().await().data?.language)
    }

    @Test
    fun profileOpensPersonalDetailsWithTheEkycRecord() {
        show("farmer1", ProfileFragment())
        click(R.id.personalDetails)
        waitUntil { text(R.id.ekycDetails).contains("345678901238") }
        assertTrue(text(R.id.ekycDetails).contains("Sita Devi"))
    }

    @Test
    fun passwordChangedFromProfileEndsTheSession() {
        show("farmer1", ProfileFragment())
        click(R.id.changePassword)
        assertEquals("farmer1", (screen() as CreatePasswordFragment).requireArguments().getString("userName"))
        type(R.id.oldPassword, "Farmer@123")
        type(R.id.newPassword, "Fresh@123")
        type(R.id.confirmPassword, "Fresh@123")
        click(R.id.submit)
        waitUntil { screen() is LogInFragment }
        // A fresh MainActivity that still shows LogInFragment means the session was not kept after
        // the password change.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        assertTrue(screen() is LogInFragment)
    }

    @Test
    fun deactivateEndsTheSessionAndTheLoginIsRefused() {
        show("farmer1", PersonalDetailProfileFragment())
        click(R.id.deactivate)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil { screen() is LogInFragment }
        assertNull(mPrefs.token)
        // The login goes straight through RetrofitBuilderNew without the UI, and the refusal shows
        // as the 503 code inside the response body.
        val login = RetrofitBuilderNew.apiService.loginAgri(LoginRequestModel("farmer1", "Farmer@123", null)).execute()
        assertEquals(503, login.body()?.code)
    }

    @Test
    fun cancelKeepsTheAccount() {
        show("farmer1", PersonalDetailProfileFragment())
        click(R.id.deactivate)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(screen() is PersonalDetailProfileFragment)
        // The eKYC read still answering 200 shows the token survived the cancelled deactivation.
        assertEquals(200, LoginFragmentRepository(activity).getEkycData().await().code)
    }

    @Test
    fun farmerAgreesToTheFirstSurvey() {
        show("farmer1", FirstSurveyFragment())
        waitUntil { text(R.id.surveyDetails).contains("Rice") }
        // Respond plus the positive button agrees, then confirm plus its positive button sends it,
        // after which the first survey reads AGREED.
        click(R.id.respond)
        answer(DialogInterface.BUTTON_POSITIVE)
        click(R.id.confirm)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil { screen() is HomeDashboardFragment }
        assertEquals("AGREED", surveys()[0].status)
    }

    @Test
    fun farmerObjectsToTheFirstSurvey() {
        show("farmer1", FirstSurveyFragment())
        waitUntil { text(R.id.surveyDetails).contains("Rice") }
        click(R.id.respond)
        // The negative answer leads to the remark form, and its submit and confirmation record
        // OBJECTED.
        answer(DialogInterface.BUTTON_NEGATIVE)
        type(R.id.remark, "Crop is wheat")
        click(R.id.submit)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitUntil { screen() is HomeDashboardFragment }
        assertEquals("OBJECTED", surveys()[0].status)
    }

    @Test
    fun objectionWithoutRemarkIsRefused() {
        show("farmer1", RaisedObjectionFragment(), 1)
        click(R.id.submit)
        // The empty remark is refused even after the dialog is confirmed, leaving an error and the
        // same screen.
        answer(DialogInterface.BUTTON_POSITIVE)
        assertNotNull((view(R.id.remark) as EditText).error)
        assertTrue(screen() is RaisedObjectionFragment)
    }

    @Test
    fun secondSurveyIsShownAndAnswered() {
        show("farmer1", FirstSurveyFragment())
        waitUntil { view(R.id.secondSurvey).visibility == View.VISIBLE }
        click(R.id.secondSurvey)
        waitUntil { text(R.id.surveyDetails).contains("Maize") }
        click(R.id.respond)
        answer(DialogInterface.BUTTON_POSITIVE)
        // Agreeing to the second survey opens VerifiedFragment with surveyId 2 in its arguments.
        assertEquals(2, (screen() as VerifiedFragment).requireArguments().getInt("surveyId"))
    }

    @Test
    fun surveyorDoesTheFarmerEkycByOtp() {
        show("surveyor1", AadharDetailsFragment())
        type(R.id.aadhaar, "456789012341")
        click(R.id.sendOtp)
        waitUntil { ShadowToast.shownToastCount() > 0 }
        // The stub sends the OTP to the mobile number it holds for that Aadhaar number, so the
        // code is read for that number, which the screen then shows.
        type(R.id.otp, StubBackend.lastOtp("9555512345")!!)
        click(R.id.verifyOtp)
        waitUntil { text(R.id.record).contains("Mohan Lal") }
        assertEquals("9555512345", text(R.id.mobile))
        click(R.id.submit)
        waitUntil { text(R.id.ekycList).contains("456789012341") }
        // A new AadharDetailsFragment with the same number loads the saved record through
        // storedRecord, without an OTP step.
        put(AadharDetailsFragment())
        type(R.id.aadhaar, "456789012341")
        click(R.id.storedRecord)
        waitUntil { text(R.id.record).contains("Mohan Lal") }
    }

    @Test
    fun invalidAadhaarIsRefused() {
        show("surveyor1", AadharDetailsFragment())
        // This is the same number OTPRepositoryTest expects verificationAadhaar to refuse with
        // 400.
        type(R.id.aadhaar, "234567890125")
        click(R.id.sendOtp)
        waitUntil { (view(R.id.aadhaar) as EditText).error != null }
    }

    @Test
    fun faceEkycNeedsPidDataAndEsignNamesTheAadhaar() {
        show("surveyor1", AadharDetailsFragment())
        type(R.id.aadhaar, "456789012341")
        click(R.id.verifyFace)
        // Face verification needs PID data: an empty field gets an error, any PidData XML text
        // lets the stub return the record, and the eSign XML then carries the Aadhaar number.
        waitUntil { (view(R.id.pidData) as EditText).error != null }
        type(R.id.pidData, "<PidData/>")
        click(R.id.verifyFace)
        waitUntil { text(R.id.record).contains("Mohan Lal") }
        click(R.id.esign)
        waitUntil { text(R.id.esignXml).contains("456789012341") }
    }
}
