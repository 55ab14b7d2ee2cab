/*
 * Runs MainActivity's login flows end to end on Robolectric against the stub backend, reading the
 * fragment in R.id.container after each step. Most tests start with launch() and no session.
 * openLoggedIn instead seeds a token and a saved user before building the activity, and open()
 * rebuilds the activity on the same stub, so prefs and server state carry over. Each click is
 * followed by idle(), and results that depend on a stub reply are passed as conditions to
 * waitUntil instead of being asserted at once.
 */
package com.renrirex.agristack.ui

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.BankResponse
import com.renrirex.agristack.data.apimodel.BaseApiResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.GetAllPlotDataRequestModel
import com.renrirex.agristack.data.apimodel.LoginData
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.idle
import com.renrirex.agristack.launch
import com.renrirex.agristack.startBackend
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.main.fragment.auth.CreatePasswordFragment
import com.renrirex.agristack.ui.main.fragment.auth.LogInFragment
import com.renrirex.agristack.ui.main.fragment.auth.SignUpFragment
import com.renrirex.agristack.ui.main.fragment.dashboard.HomeDashboardFragment
import com.renrirex.agristack.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    private lateinit var activity: MainActivity

    /**
     * This is whatever fragment sits in R.id.container; it is null before any screen is placed, as
     * in the rooted-device case.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)
    /**
     * Looks up views only inside the current screen's view, so it throws when the screen is null
     * or its view is gone.
     */
    private fun <T : View> view(id: Int): T = screen()!!.requireView().findViewById(id)
    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)
    private fun error(id: Int) = view<EditText>(id).error
    private fun waitFor(type: Class<*>) = waitUntil { type.isInstance(screen()) }

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    private fun logIn(user: String, password: String) {
        type(R.id.userName, user)
        type(R.id.password, password)
        click(R.id.login)
    }

    /**
     * Sets Settings.Secure.ANDROID_ID, the value the two-device test changes between its logins.
     */
    private fun device(id: String) =
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, id)

    /** MainActivity started again on the running stub, which keeps its state. */
    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) {
        // setup() takes the activity through create, start and resume before idle() runs the
        // queued main-looper work.
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
    }

    /** A saved session of surveyor1, then the app's start. */
    private fun openLoggedIn() {
        startBackend()
        // The token comes from the stub, and the saved user has the same shape
        // logInSavesEveryMasterAndShowsHome finds under "user" after a real login.
        mPrefs.token = StubBackend.tokenFor("surveyor1")
        mPrefs.putObject("user", LoginData(1, "surveyor1", "Ramesh Patil", "SURVEYOR", 101, true))
        open()
        waitFor(HomeDashboardFragment::class.java)
    }

    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun dialogSays(message: String) =
        ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() } == message

    @Test
    fun loggedOutStartShowsLogIn() {
        activity = launch()
        assertTrue(screen() is LogInFragment)
    }

    @Test
    fun splashOfALiveSessionSavesTheSurveyorsDataAndGoesHome() {
        openLoggedIn()
        // The splash stores the surveyor config, plot statuses and plots under these keys, with
        // the same seeded values SplashFragmentRepositoryTest reads.
        assertEquals("1", mPrefs.getObject("surveyorConfig", ConfigResponse::class.java).data!!.first { it.name == "seasonId" }.value)
        assertEquals(3, mPrefs.getObject("plotStatus", UsePlotStatusResponse::class.java).data!!.size)
        assertEquals(listOf(11, 12, 13), mPrefs.getObject("plots", AllPlotDataResponse::class.java).data!!.map { it.plotId })
    }

    @Test
    fun rootedDeviceAlertClosesTheApp() {
        // The "test-keys" build tag makes the device look rooted, so no fragment is placed and
        // only the root alert shows; its positive button finishes the activity.
        ShadowBuild.setTags("test-keys")
        open()
        assertNull(screen())
        assertTrue(dialogSays(activity.getString(R.string.root_alert)))
        confirm()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logInSavesEveryMasterAndShowsHome() {
        activity = launch()
        // Submitting empty fields sets an error on the user name at once, which is checked without
        // waiting.
        click(R.id.login)
        assertNotNull(error(R.id.userName))
        logIn("surveyor1", "Survey@123")
        waitFor(HomeDashboardFragment::class.java)
        assertNotNull(mPrefs.token)
        assertEquals("surveyor1", mPrefs.getObject("user", LoginData::class.java).userName)
        // Each of these 19 keys is read back as a BaseApiResponse and must hold code 200; a
        // missing key yields null, and the failure message names the key.
        listOf(
            "irrigationSources", "cropCategories", "seasons", "cropStatuses", "irrigations", "config", "unitTypes",
            "currentSeason", "cropTypes", "naTypes", "crops", "cropVarieties", "unit", "unableReasons", "plots",
            "surveyorConfig", "flexibleReasons", "years", "banks",
        ).forEach { assertEquals(it, 200, mPrefs.getObject(it, BaseApiResponse::class.java)?.code) }
        assertEquals("State Bank of India", mPrefs.getObject("banks", BankResponse::class.java).data!![0].name)
    }

    @Test
    fun logInFromAnotherDeviceMovesTheUserOnceConfirmed() {
        device("phone-A")
        activity = launch()
        logIn("surveyor1", "Survey@123")
        waitFor(HomeDashboardFragment::class.java)
        // Clearing prefs drops phone-A's local session, so the second login from phone-B meets the
        // stub's record of the first device and asks before moving the user.
        mPrefs.clear()
        device("phone-B")
        open()
        logIn("surveyor1", "Survey@123")
        waitUntil { dialogSays("This user is registered on another device") }
        confirm()
        waitFor(HomeDashboardFragment::class.java)
    }

    @Test
    fun firstLogInForcesAPasswordChange() {
        activity = launch()
        // The temporary password of surveyor2 leads to CreatePasswordFragment. A mismatched
        // confirmation sets an error there, a matching one returns to login, and only the new
        // password then reaches home.
        logIn("surveyor2", "Temp@123")
        waitFor(CreatePasswordFragment::class.java)
        type(R.id.newPassword, "Fresh@123")
        type(R.id.confirmPassword, "Fresh@124")
        click(R.id.submit)
        assertNotNull(error(R.id.confirmPassword))
        type(R.id.confirmPassword, "Fresh@123")
        click(R.id.submit)
        waitFor(LogInFragment::class.java)
        logIn("surveyor2", "Fresh@123")
        waitFor(HomeDashboardFragment::class.java)
    }

    @Test
    fun signUpPasswordAddsTheSurveyor() {
        activity = launch()
        // The sign-up request is filled in on the activity and the password screen is placed
        // directly, so submitting it adds a new surveyor whose mobile number then works as the
        // user name.
        activity.addSurveyorReq.apply {
            userType = "SURVEYOR"; mobileNumber = "9444412345"; firstName = "Kavita"; lastName = "Shinde"
        }
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, CreatePasswordFragment()).commitNow()
        click(R.id.submit)
        assertNotNull(error(R.id.newPassword))
        type(R.id.newPassword, "Kavita@123")
        type(R.id.confirmPassword, "Kavita@123")
        click(R.id.submit)
        waitFor(LogInFragment::class.java)
        logIn("9444412345", "Kavita@123")
        waitFor(HomeDashboardFragment::class.java)
    }

    @Test
    fun forgotPasswordSendsANewPasswordThatLogsIn() {
        activity = launch()
        click(R.id.forgotPassword)
        // A five-digit number fails the local check at once, an unknown ten-digit number gets the
        // stub's refusal as a field error, and a registered one returns to login.
        type(R.id.mobile, "98765")
        click(R.id.submit)
        assertNotNull(error(R.id.mobile))
        type(R.id.mobile, "9111111111")
        click(R.id.submit)
        waitUntil { error(R.id.mobile) == "Mobile number is not registered" }
        type(R.id.mobile, "9876543210")
        click(R.id.submit)
        waitFor(LogInFragment::class.java)
        // The new password is the text after ": " in the last message the stub sent to that
        // number, and, as with a first login, using it leads to CreatePasswordFragment.
        logIn("surveyor1", StubBackend.lastMessage("9876543210")!!.substringAfter(": "))
        waitFor(CreatePasswordFragment::class.java)
    }

    @Test
    fun linkMobileNumberWithItsOtp() {
        activity = launch()
        click(R.id.linkMobile)
        type(R.id.userName, "surveyor1")
        type(R.id.mobile, "9000012345")
        click(R.id.sendOtp)
        waitUntil { view<View>(R.id.otpGroup).visibility == View.VISIBLE }
        // A two-digit code is refused locally with an error on the OTP field before the stub's
        // real code is typed.
        type(R.id.otp, "12")
        click(R.id.verify)
        assertNotNull(error(R.id.otp))
        type(R.id.otp, StubBackend.lastOtp("9000012345")!!)
        click(R.id.verify)
        waitFor(LogInFragment::class.java)
        assertEquals("Mobile number linked", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkMobileNumberResendsChangesAndCancels() {
        activity = launch()
        click(R.id.linkMobile)
        type(R.id.userName, "surveyor1")
        type(R.id.mobile, "9123456780")
        click(R.id.sendOtp)
        // 9123456780 is farmer1's number in the seed, as the profile test shows, so the stub
        // refuses it with this field error.
        waitUntil { error(R.id.mobile) == "Mobile number is held by another user" }
        type(R.id.mobile, "9000012345")
        click(R.id.sendOtp)
        waitUntil { view<View>(R.id.otpGroup).visibility == View.VISIBLE }
        click(R.id.resendOtp)
        waitUntil { ShadowToast.getTextOfLatestToast() == "OTP sent again" }
        // changeNumber hides the OTP group and clearNumber empties the mobile field, and both are
        // checked at once without waiting for the stub.
        click(R.id.changeNumber)
        assertEquals(View.GONE, view<View>(R.id.otpGroup).visibility)
        click(R.id.clearNumber)
        assertEquals("", view<EditText>(R.id.mobile).text.toString())
        click(R.id.cancel)
        assertTrue(screen() is LogInFragment)
    }

    @Test
    fun changePasswordWithAWrongOldOneIsRefused() {
        activity = launch()
        // changeMode opens the screen for an existing user. Without the old password, submit sets
        // an error on that field; a wrong one leaves the screen in place with a toast.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, CreatePasswordFragment.changeMode("surveyor1")).commitNow()
        type(R.id.newPassword, "Fresh@123")
        type(R.id.confirmPassword, "Fresh@123")
        click(R.id.submit)
        assertNotNull(error(R.id.oldPassword))
        type(R.id.oldPassword, "Wrong@1")
        click(R.id.submit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Old password is wrong" }
        assertTrue(screen() is CreatePasswordFragment)
        click(R.id.showNew)
        // A null transformation method means the field shows its text in plain form.
        assertNull(view<EditText>(R.id.newPassword).transformationMethod)
        click(R.id.clear)
        assertEquals("", view<EditText>(R.id.oldPassword).text.toString())
        click(R.id.cancel)
        assertTrue(screen() is LogInFragment)
    }

    @Test
    fun logInShowsThePasswordOpensSignUpAndExits() {
        activity = launch()
        click(R.id.showPassword)
        assertNull(view<EditText>(R.id.password).transformationMethod)
        click(R.id.signUp)
        assertTrue(screen() is SignUpFragment)
        // Back from sign-up returns to the login screen, where exit finishes the activity.
        activity.onBackPressed()
        idle()
        click(R.id.exit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeShowsMyInfo() {
        openLoggedIn()
        waitUntil { view<TextView>(R.id.info).text.contains("Ramesh Patil") }
    }

    @Test
    fun logoutEndsTheSessionHereAndOnTheServer() {
        openLoggedIn()
        val token = mPrefs.token
        click(R.id.logout)
        waitFor(LogInFragment::class.java)
        assertNull(mPrefs.token)
        // Putting the old token back and making an unrelated plot-data call shows that the stub
        // refuses it after logout, which the app records as sessionOut.
        mPrefs.token = token
        SplashFragmentRepository(activity).getAllPlotData(GetAllPlotDataRequestModel(null, null))
        waitUntil { mPrefs.sessionOut }
    }

    @Test
    fun expiredSessionRestartLandsOnLogInWithTheSessionCleared() {
        startBackend()
        // The stub never issued "expired", so the splash call is refused, sessionOut is set and
        // the app starts MainActivity again.
        mPrefs.token = "expired"
        open()
        waitUntil { mPrefs.sessionOut }
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // Running that restart intent must show LogInFragment with the token gone.
        open(restart)
        assertTrue(screen() is LogInFragment)
        assertNull(mPrefs.token)
    }
}
