/*
 * Links a mobile number to a user name in two rounds. Send or Resend checks the fields and asks
 * for an OTP, and a 200 answer records the number in sentTo and shows the OTP group. Verify checks
 * a six-digit code against sentTo and, on 200, returns to LogIn with the back stack emptied. Seven
 * buttons get a LinkMobileNumberClickListener with their list position, and the companion's static
 * handlers do the work.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.GetOTPModel
import com.renrirex.agristack.data.apimodel.RequestOTPModel
import com.renrirex.agristack.data.apimodel.RequestOTPResponse
import com.renrirex.agristack.data.repository.ContactDetailsFragmentRepository
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment

/** Links a mobile number to a user: an OTP to the number, then its check. */
class LinkMobileNumberFragment : BaseFragment() {

    lateinit var userName: EditText
    lateinit var mobile: EditText
    lateinit var otp: EditText
    /**
     * Container of the OTP field and its controls; made visible once an OTP is sent and hidden
     * again by Change number.
     */
    lateinit var otpGroup: View

    /** The number that the last OTP went to. */
    var sentTo: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_link_mobile_number, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userName = view.findViewById(R.id.userName)
        mobile = view.findViewById(R.id.mobile)
        otp = view.findViewById(R.id.otp)
        otpGroup = view.findViewById(R.id.otpGroup)
        // The list order fixes the index each listener receives.
        listOf(R.id.sendOtp, R.id.resendOtp, R.id.verify, R.id.back, R.id.clearNumber, R.id.changeNumber, R.id.cancel)
            .forEachIndexed { i, id -> view.findViewById<View>(id).setOnClickListener(LinkMobileNumberClickListener(this, i)) }
    }

    /** Checks the fields and asks for an OTP to the number. */
    fun requestOtp(resend: Boolean) {
        val number = mobile.text.toString().trim()
        // Checks run in order and only the first failure sets an error; the name needs a non-blank
        // character and the number exactly ten digits after trimming.
        if (userName.text.isBlank()) {
            userName.error = "Enter user name"
        } else if (!number.matches(Regex("\\d{10}"))) {
            mobile.error = "Enter a 10-digit mobile number"
        } else {
            // The checked number and the resend flag are handed to the observer, rather than read
            // from the field again when the answer comes.
            ContactDetailsFragmentRepository(requireActivity()).getOTP(RequestOTPModel(userName.text.toString().trim(), number))
                .observe(viewLifecycleOwner, LinkMobileNumberLoginObserver(this, number, resend))
        }
    }

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            fragment.requestOtp(false)
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            fragment.requestOtp(true)
        }

        /** Verify: checks the OTP; when right the number is linked and LogIn shown. */
        @JvmStatic
        fun onThirdButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            val code = fragment.otp.text.toString().trim()
            // Exactly six digits after trimming; for example, "12345" or "12a456" gets the error
            // and nothing is sent.
            if (!code.matches(Regex("\\d{6}"))) {
                fragment.otp.error = "Enter the 6-digit OTP"
                return
            }
            // Checked against sentTo, so editing the number field after sending does not change
            // which number is verified.
            OTPRepository(fragment.requireActivity()).verifyOTP(GetOTPModel(fragment.sentTo, code)).observe(fragment.viewLifecycleOwner) {
                if (it?.code != 200) {
                    // A failure shows the server's message on the OTP field and keeps the step
                    // open for another try.
                    fragment.otp.error = it?.message
                } else {
                    (fragment.requireActivity() as BaseActivity).showToast("Mobile number linked")
                    // Clears the back stack so Back cannot return to the linking flow.
                    fragment.startOver(LogInFragment())
                }
            }
        }

        @JvmStatic
        fun onFourthButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        /** Clears the number. */
        @JvmStatic
        fun onFifthButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            fragment.mobile.setText("")
        }

        /** Change number: hides the OTP step. */
        @JvmStatic
        fun onSixthButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            // Only the OTP text and group are reset; sentTo keeps the last number until a new OTP
            // is sent.
            fragment.otp.setText("")
            fragment.otpGroup.visibility = View.GONE
        }

        /** Cancel: back to LogIn. */
        @JvmStatic
        fun onSeventhButtonClick(fragment: LinkMobileNumberFragment, view: View) {
            fragment.startOver(LogInFragment())
        }

        /** The OTP went out: shows the OTP step, or says it was sent again; else the error. */
        @JvmStatic
        fun onRequestOtpResponse(fragment: LinkMobileNumberFragment, mobileNumber: String?, isResend: Boolean, response: RequestOTPResponse?) {
            // A null or non-200 answer leaves sentTo and the OTP group unchanged.
            if (response?.code != 200) {
                fragment.mobile.error = response?.message
                return
            }
            // Taken from the request, not the field, so Verify uses the number the OTP actually
            // went to.
            fragment.sentTo = mobileNumber
            // A first send shows no toast; both cases make the OTP group visible.
            if (isResend) (fragment.requireActivity() as BaseActivity).showToast("OTP sent again")
            fragment.otpGroup.visibility = View.VISIBLE
        }
    }
}
