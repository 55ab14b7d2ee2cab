/*
 * Collects the sign-up mobile number and confirms it by OTP. Send OTP checks the field locally,
 * then asks the server whether the number is still free. Only a 200 answer leads to an OTP
 * request, whose reply goes to onOtpSent to reveal the OTP group. Verify checks the typed OTP; on
 * success it writes the number into the MainActivity draft and moves to EmailFragment. Each step
 * reads the number from the field again rather than keeping it.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.apimodel.MobileVerificationReq
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: a mobile number not yet registered, confirmed by OTP. */
class MobileNoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mobile_no, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each button gets its own listener, tagged with its index in this list: 0 for send, 1 for
        // verify and 2 for back.
        listOf(R.id.sendOtp, R.id.verifyOtp, R.id.back).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(MobileNoClickListener(this, i))
        }
    }

    companion object {
        /** Send OTP: a 10-digit number is first checked with the server. */
        @JvmStatic
        fun onFirstButtonClick(fragment: MobileNoFragment, view: View) {
            val mobile = fragment.text(R.id.mobile)
            // The trimmed text must be exactly ten digits. "9876543210" passes, while "98765
            // 43210" or "+919876543210" gets the field error and no request is made.
            if (!mobile.isDigits(10)) return fragment.fieldError(R.id.mobile, "Enter a 10-digit mobile number")
            OTPRepository(fragment.requireActivity()).verificationMobile(MobileVerificationReq(mobile))
                .observe(fragment.viewLifecycleOwner, MobileNoObserver(fragment, 0))
        }

        /** Verify: a right OTP puts the number into the draft, then the e-mail. */
        @JvmStatic
        fun onSecondButtonClick(fragment: MobileNoFragment, view: View) {
            val mobile = fragment.text(R.id.mobile)
            // The number checked with the OTP and stored in the draft is whatever the field holds
            // now, not the one the OTP was sent to.
            fragment.verifyOtp(mobile) {
                fragment.draft.mobileNumber = mobile
                fragment.navigate(EmailFragment())
            }
        }

        /** Back. */
        @JvmStatic
        fun onThirdButtonClick(fragment: MobileNoFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        @JvmStatic
        fun onGetOtpResponse(fragment: MobileNoFragment, response: GetOTPResponse?) {
            fragment.onOtpSent(response)
        }

        /** A registered number is an error; a free one gets an OTP. */
        @JvmStatic
        fun onMobileVerificationResponse(fragment: MobileNoFragment, response: MobileVerificationResponse?) {
            // A null response also counts as not 200, so a failed call shows the same
            // already-registered error.
            if (response?.code != 200) return fragment.fieldError(R.id.mobile, "This mobile number is already registered")
            fragment.sendOtp(fragment.text(R.id.mobile), MobileNoObserver(fragment, 1))
        }
    }
}
