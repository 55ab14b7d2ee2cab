package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class CreatePasswordFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: CreatePasswordFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: CreatePasswordFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: CreatePasswordFragment, view: View) {
        }

        @JvmStatic
        fun onFourthButtonClick(fragment: CreatePasswordFragment, view: View) {
        }

        @JvmStatic
        fun onFifthButtonClick(fragment: CreatePasswordFragment, view: View) {
        }

        @JvmStatic
        fun onSixthButtonClick(fragment: CreatePasswordFragment, view: View) {
        }

        @JvmStatic
        fun onSeventhButtonClick(fragment: CreatePasswordFragment, view: View) {
        }
    }
}
