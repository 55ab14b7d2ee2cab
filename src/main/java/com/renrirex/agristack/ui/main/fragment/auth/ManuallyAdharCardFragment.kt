package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.data.apimodel.AadhaarVerificationResponse
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.ui.base.BaseFragment

class ManuallyAdharCardFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: ManuallyAdharCardFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: ManuallyAdharCardFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: ManuallyAdharCardFragment, view: View) {
        }

        @JvmStatic
        fun onFirstAadhaarVerificationResponse(fragment: ManuallyAdharCardFragment, response: AadhaarVerificationResponse?) {
        }

        @JvmStatic
        fun onSecondAadhaarVerificationResponse(fragment: ManuallyAdharCardFragment, response: AadhaarVerificationResponse?) {
        }

        @JvmStatic
        fun onGetOtpResponse(fragment: ManuallyAdharCardFragment, response: GetOTPResponse?) {
        }
    }
}
