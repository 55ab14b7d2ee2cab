package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class NameFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: NameFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: NameFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: NameFragment, view: View) {
        }
    }
}
