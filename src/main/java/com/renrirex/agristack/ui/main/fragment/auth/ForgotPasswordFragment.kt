package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.data.apimodel.CheckMobileExistResponse
import com.renrirex.agristack.data.apimodel.ForgotPasswordApiResponse
import com.renrirex.agristack.ui.base.BaseFragment

class ForgotPasswordFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: ForgotPasswordFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: ForgotPasswordFragment, view: View) {
        }

        @JvmStatic
        fun onForgotPasswordApiResponse(fragment: ForgotPasswordFragment, response: ForgotPasswordApiResponse?) {
        }

        @JvmStatic
        fun onCheckMobileExistResponse(fragment: ForgotPasswordFragment, response: CheckMobileExistResponse?) {
        }
    }
}
