package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.data.apimodel.RequestOTPResponse
import com.renrirex.agristack.ui.base.BaseFragment

class LinkMobileNumberFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onFourthButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onFifthButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onSixthButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onSeventhButtonClick(fragment: LinkMobileNumberFragment, view: View) {
        }

        @JvmStatic
        fun onRequestOtpResponse(fragment: LinkMobileNumberFragment, mobileNumber: String?, isResend: Boolean, response: RequestOTPResponse?) {
        }
    }
}
