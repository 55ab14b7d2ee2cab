package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.data.apimodel.AadhaarVerificationResponse
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.repository.OTPRepository
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.custom_model.AdharCardInputModel

/** Sign-up step: a valid Aadhaar number not yet registered, confirmed by OTP. */
class ManuallyAdharCardFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_manually_adhar_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listOf(R.id.sendOtp, R.id.verifyOtp, R.id.back).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(ManuallyAdharCardClickListener(this, i))
        }
    }

    companion object {
        /** Verify: a 12-digit number is validated by the server. */
        @JvmStatic
        fun onFirstButtonClick(fragment: ManuallyAdharCardFragment, view: View) {
            val aadhaar = fragment.text(R.id.aadhaar)
            if (!aadhaar.isDigits(12)) return fragment.fieldError(R.id.aadhaar, "Enter the 12-digit Aadhaar number")
            OTPRepository(fragment.requireActivity()).verificationAadhaar(aadhaar)
                .observe(fragment.viewLifecycleOwner, ManuallyAdharCardObserver(fragment, 0))
        }

        /** Verify OTP: a right one puts the number into the draft, then the address. */
        @JvmStatic
        fun onSecondButtonClick(fragment: ManuallyAdharCardFragment, view: View) {
            val aadhaar = fragment.text(R.id.aadhaar)
            fragment.verifyOtp(aadhaar) {
                fragment.draft.aadhaarNumber = aadhaar
                fragment.navigate(PermanentAddressFragment())
            }
        }

        /** Back. */
        @JvmStatic
        fun onThirdButtonClick(fragment: ManuallyAdharCardFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        /** An invalid number is an error; a valid one is checked for an existing user. */
        @JvmStatic
        fun onFirstAadhaarVerificationResponse(fragment: ManuallyAdharCardFragment, response: AadhaarVerificationResponse?) {
            if (response?.code != 200) return fragment.fieldError(R.id.aadhaar, "Invalid Aadhaar number")
            OTPRepository(fragment.requireActivity()).checkAadhaarExist(AdharCardInputModel(fragment.text(R.id.aadhaar)))
                .observe(fragment.viewLifecycleOwner, ManuallyAdharCardObserver(fragment, 1))
        }

        /** A registered number is an error; a free one gets an OTP. */
        @JvmStatic
        fun onSecondAadhaarVerificationResponse(fragment: ManuallyAdharCardFragment, response: AadhaarVerificationResponse?) {
            if (response?.code != 200) return fragment.fieldError(R.id.aadhaar, "This Aadhaar number is already registered")
            fragment.sendOtp(fragment.text(R.id.aadhaar), ManuallyAdharCardObserver(fragment, 2))
        }

        @JvmStatic
        fun onGetOtpResponse(fragment: ManuallyAdharCardFragment, response: GetOTPResponse?) {
            fragment.onOtpSent(response)
        }
    }
}
