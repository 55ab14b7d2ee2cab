/*
 * Drives MainActivity's sign-up screens under Robolectric against StubBackend, covering the role,
 * mobile, e-mail, name, Aadhaar, address, bank and password steps. Every helper looks up views in
 * whatever fragment R.id.container holds right now, so each call acts on the screen the last click
 * led to. Clicks and transactions end with idle() so posted work has run before the next lookup.
 * Steps that wait on a server reply use waitUntil instead. One test walks a full surveyor
 * registration and login, and the others check refusals, per-field checks, the address clear icon
 * and the back, clear and cancel buttons.
 */
package com.renrirex.agristack.ui

import android.app.ProgressDialog
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.renrirex.agristack.R
import com.renrirex.agristack.idle
import com.renrirex.agristack.launch
import com.renrirex.agristack.ui.activity.MainActivity
import com.renrirex.agristack.ui.main.fragment.auth.*
import com.renrirex.agristack.ui.main.fragment.dashboard.HomeDashboardFragment
import com.renrirex.agristack.waitUntil
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class RegistrationScreensTest {
    /**
     * A new activity is launched before each test. Its addSurveyorReq collects the answers of
     * every step, and the tests read it directly.
     */
    private lateinit var a: MainActivity

    @Before
    fun start() {
        a = launch()
    }

    /**
     * This is null before any fragment is added, and field() and click() then fail on !!.
     */
    private fun screen(): Fragment? = a.supportFragmentManager.findFragmentById(R.id.container)
    private fun show(f: Fragment) {
        // The fragment is put on the back stack, so a back press returns to the previous screen,
        // as backButtonsClearsAndCancel checks with assertSame.
        a.supportFragmentManager.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit()
        idle()
    }
    private fun field(id: Int): EditText = screen()!!.requireView().findViewById(id)
    private fun type(id: Int, text: String) = field(id).setText(text)
    private fun click(id: Int) {
        screen()!!.requireView().findViewById<View>(id).performClick()
        idle()
    }
    /**
     * F is reified so that the `is F` check can run at run time.
     */
    private inline fun <reified F> waitFor() = waitUntil { screen() is F }
    private fun waitError(id: Int) = waitUntil { field(id).error != null }

    /** Types value, sends the OTP, types the one the stub sent and verifies it. */
    private fun otpStep(id: Int, value: String) {
        type(id, value)
        click(R.id.sendOtp)
        // Sending is asynchronous, so the helper waits both for StubBackend's outbox to hold a
        // 6-digit code sent to this value and for the OTP field to appear.
        waitUntil { StubBackend.lastOtp(value) != null && field(R.id.otp).isShown }
        type(R.id.otp, StubBackend.lastOtp(value)!!)
        click(R.id.verifyOtp)
    }

    @Test
    fun registersASurveyorFromLogInsSignUpWhoThenLogsIn() {
        // From the login screen: sign up, next, pick surveyor, next.
        click(R.id.signUp)
        click(R.id.next)
        click(R.id.surveyor)
        click(R.id.next)
        otpStep(R.id.mobile, "9444412345")
        waitFor<EmailFragment>()
        otpStep(R.id.email, "kavita@example.com")
        waitFor<NameFragment>()
        type(R.id.firstName, "Kavita")
        type(R.id.lastName, "Shinde")
        click(R.id.next)
        click(R.id.manual)
        otpStep(R.id.aadhaar, "567890123458")
        waitFor<PermanentAddressFragment>()
        listOf(R.id.village to "Kothrud", R.id.district to "Pune", R.id.state to "Maharashtra", R.id.pinCode to "411038")
            .forEach { (id, text) -> type(id, text) }
        click(R.id.next)
        // The bank field opens its picker on a touch-up event rather than on a click.
        field(R.id.bank).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // A loading ProgressDialog may be the latest dialog, so only a non-progress dialog counts
        // as the picker.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        // This picks item index 1, and the test then expects bankId 2 in the request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        type(R.id.accountNumber, "123456789012")
        type(R.id.ifscCode, "BARB0KOTHRU")
        click(R.id.next)
        // This is checked without waiting, so the bank step must move on synchronously.
        assertTrue(screen() is CreatePasswordFragment)
        with(a.addSurveyorReq) {
            assertEquals(listOf("SURVEYOR", "9444412345", "kavita@example.com", "Kavita", "Shinde", "567890123458", "411038", "123456789012"),
                listOf(userType, mobileNumber, email, firstName, lastName, aadhaarNumber, pinCode, accountNumber))
            assertEquals(2, bankId)
        }
        type(R.id.newPassword, "Kavita@123")
        type(R.id.confirmPassword, "Kavita@123")
        click(R.id.submit)
        // After submit the app returns to login, and the mobile number works as the user name.
        // StubBackend's addSurveyor stores the mobile number as userName.
        waitFor<LogInFragment>()
        type(R.id.userName, "9444412345")
        type(R.id.password, "Kavita@123")
        click(R.id.login)
        waitFor<HomeDashboardFragment>()
    }

    @Test
    fun serverRefusesRegisteredMobileBadOrRegisteredAadhaarAndWrongOtp() {
        show(MobileNoFragment())
        type(R.id.mobile, "9876543210")
        click(R.id.sendOtp)
        // A registered mobile number gets an error and the OTP field stays hidden.
        waitError(R.id.mobile)
        assertFalse(field(R.id.otp).isShown)
        show(ManuallyAdharCardFragment())
        for ((number, error) in listOf("234567890125" to "Invalid Aadhaar number", "234567890124" to "This Aadhaar number is already registered")) {
            // The old error is cleared first, so that waitError waits for this number's own
            // message.
            field(R.id.aadhaar).error = null
            type(R.id.aadhaar, number)
            click(R.id.sendOtp)
            waitError(R.id.aadhaar)
            assertEquals(error, field(R.id.aadhaar).error)
        }
        // No OTP was sent for the registered Aadhaar number.
        assertNull(StubBackend.lastOtp("234567890124"))
        type(R.id.aadhaar, "567890123458")
        click(R.id.sendOtp)
        waitUntil { field(R.id.otp).isShown }
        // StubBackend draws codes from 100000 to 999999, so 000000 never matches.
        type(R.id.otp, "000000")
        click(R.id.verifyOtp)
        waitError(R.id.otp)
        assertTrue(screen() is ManuallyAdharCardFragment)
    }

    @Test
    fun eachStepChecksItsFieldsBeforeGoingOn() {
        show(SurveyorFarmerSignUpFragment())
        click(R.id.next)
        assertEquals("Choose surveyor or farmer", ShadowToast.getTextOfLatestToast())
        click(R.id.farmer)
        click(R.id.next)
        // Choosing farmer sets userType to FARMER before any server call.
        assertEquals("FARMER", a.addSurveyorReq.userType)
        // The error is asserted right after the click without waiting, so these checks run on the
        // screen before any request is sent.
        for ((f, id, text) in listOf(Triple(MobileNoFragment(), R.id.mobile, "98765"), Triple(EmailFragment(), R.id.email, "kavita@"),
                Triple(ManuallyAdharCardFragment(), R.id.aadhaar, "56789012345"))) {
            show(f)
            type(id, text)
            click(R.id.sendOtp)
            assertNotNull(field(id).error)
        }
        show(NameFragment())
        type(R.id.firstName, "Kavita")
        click(R.id.next)
        assertNotNull(field(R.id.lastName).error)
        show(BankDetailFragment())
        type(R.id.ifscCode, "BARB0KOTHRU")
        click(R.id.next)
        assertNotNull(field(R.id.accountNumber).error)
        assertTrue(screen() is BankDetailFragment)
    }

    @Test
    fun addressClearIconEmptiesItsFieldAndLeavingAFieldChecksIt() {
        show(PermanentAddressFragment())
        val street = field(R.id.street)
        street.setText("MG Road")
        // A touch at x=1 is far from the clear icon, so the text stays.
        street.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 5f, 0))
        assertEquals("MG Road", street.text.toString())
        // A touch two pixels from the right edge lands on the clear icon and empties the field.
        street.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, street.width - 2f, 5f, 0))
        assertEquals("", street.text.toString())
        // Each field is checked when focus leaves it. Moving from pinCode to village flags the
        // 4-digit pin, and moving from village to district flags the empty village.
        field(R.id.pinCode).requestFocus()
        type(R.id.pinCode, "4110")
        field(R.id.village).requestFocus()
        assertEquals("Enter the 6-digit pin code", field(R.id.pinCode).error)
        field(R.id.district).requestFocus()
        assertEquals("This field is required", field(R.id.village).error)
        // Next does not leave the screen while fields are invalid.
        click(R.id.next)
        assertTrue(screen() is PermanentAddressFragment)
    }

    @Test
    fun backButtonsClearsAndCancel() {
        // Each back button should return to exactly the fragment instance shown before.
        for (f in listOf(SignUpFragment(), SurveyorFarmerSignUpFragment(), MobileNoFragment(), EmailFragment(),
                NameFragment(), ScanAdharCardFragment(), ManuallyAdharCardFragment(), PermanentAddressFragment())) {
            val before = screen()
            show(f)
            click(R.id.back)
            assertSame(before, screen())
        }
        for ((f, ids) in listOf(NameFragment() to listOf(R.id.firstName, R.id.lastName), PermanentAddressFragment() to listOf(R.id.houseNo, R.id.pinCode))) {
            show(f)
            ids.forEach { type(it, "x") }
            click(R.id.clear)
            ids.forEach { assertEquals("", field(it).text.toString()) }
        }
        // Cancel on the scan screen goes to LogInFragment and empties the back stack.
        show(ScanAdharCardFragment())
        click(R.id.cancel)
        assertTrue(screen() is LogInFragment)
        assertEquals(0, a.supportFragmentManager.backStackEntryCount)
    }
}
