package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.data.apimodel.GetOTPResponse
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse
import com.renrirex.agristack.ui.base.BaseFragment

class EmailFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: EmailFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: EmailFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: EmailFragment, view: View) {
        }

        @JvmStatic
        fun onGetOtpResponse(fragment: EmailFragment, response: GetOTPResponse?) {
        }

        @JvmStatic
        fun onMobileVerificationResponse(fragment: EmailFragment, response: MobileVerificationResponse?) {
        }
    }
}
