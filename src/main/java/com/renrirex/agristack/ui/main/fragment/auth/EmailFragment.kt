/*
 * Runs the sign-up e-mail step. Send OTP checks the address's form locally and asks the server
 * whether it is registered; only on a 200 answer is an OTP sent. Verify hands the typed address to
 * verifyOtp and, in the block it passes, stores the address in the draft and opens NameFragment.
 * Buttons and observers carry this fragment plus a fixed index, and the companion's static
 * handlers act on them.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.EmailVerificationReq
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: an e-mail address not yet registered, confirmed by OTP. */
class EmailFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // List position is the index each EmailClickListener receives, so the order ties buttons
        // to actions.
        listOf(R.id.sendOtp, R.id.verifyOtp, R.id.back).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(EmailClickListener(this, i))
        }
    }

    companion object {
        /** Send OTP: a well-formed address is first checked with the server. */
        @JvmStatic
        fun onFirstButtonClick(fragment: EmailFragment, view: View) {
            val email = fragment.text(R.id.email)
            // A malformed address, for example "ab.com" with no @, gets a field error and no
            // request.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) return fragment.fieldError(R.id.email, "Enter a valid e-mail address")
            // Observer index 0 carries the registration check's answer.
            OTPRepository(fragment.requireActivity()).verificationEmail(EmailVerificationReq(email))
                .observe(fragment.viewLifecycleOwner, EmailFragmentObserver(fragment, 0))
        }

        /** Verify: a right OTP puts the address into the draft, then the name. */
        @JvmStatic
        fun onSecondButtonClick(fragment: EmailFragment, view: View) {
            val email = fragment.text(R.id.email)
            // The address is read before the call, so the draft gets the text as it stands when
            // Verify is pressed.
            fragment.verifyOtp(email) {
                fragment.draft.email = email
                fragment.navigate(NameFragment())
            }
        }

        /** Back. */
        @JvmStatic
        fun onThirdButtonClick(fragment: EmailFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        @JvmStatic
        fun onGetOtpResponse(fragment: EmailFragment, response: GetOTPResponse?) {
            fragment.onOtpSent(response)
        }

        /** A registered address is an error; a free one gets an OTP. */
        @JvmStatic
        fun onMobileVerificationResponse(fragment: EmailFragment, response: MobileVerificationResponse?) {
            // A null answer counts as already registered too, since only code 200 passes.
            if (response?.code != 200) return fragment.fieldError(R.id.email, "This e-mail address is already registered")
            // Index 1 observes the OTP request; the address is read from the field again here.
            fragment.sendOtp(fragment.text(R.id.email), EmailFragmentObserver(fragment, 1))
        }
    }
}
