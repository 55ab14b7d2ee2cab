package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class SignUpFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: SignUpFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: SignUpFragment, view: View) {
        }
    }
}
