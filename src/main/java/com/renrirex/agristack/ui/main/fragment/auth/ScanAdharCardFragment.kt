package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class ScanAdharCardFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(view: View) {
        }
    }
}
