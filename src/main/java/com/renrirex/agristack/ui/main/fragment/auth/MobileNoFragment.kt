package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse
import com.renrirex.agristack.ui.base.BaseFragment

class MobileNoFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: MobileNoFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: MobileNoFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: MobileNoFragment, view: View) {
        }

        @JvmStatic
        fun onGetOtpResponse(fragment: MobileNoFragment, response: GetOTPResponse?) {
        }

        @JvmStatic
        fun onMobileVerificationResponse(fragment: MobileNoFragment, response: MobileVerificationResponse?) {
        }
    }
}
