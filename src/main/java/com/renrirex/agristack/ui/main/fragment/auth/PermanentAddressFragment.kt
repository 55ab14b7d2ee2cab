package com.renrirex.agristack.ui.main.fragment.auth

import android.view.MotionEvent
import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class PermanentAddressFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: PermanentAddressFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: PermanentAddressFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: PermanentAddressFragment, view: View) {
        }

        @JvmStatic
        fun onFirstFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) {
        }

        @JvmStatic
        fun onSecondFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) {
        }

        @JvmStatic
        fun onThirdFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) {
        }

        @JvmStatic
        fun onFourthFieldFocusChange(fragment: PermanentAddressFragment, view: View, hasFocus: Boolean) {
        }

        @JvmStatic
        fun onFirstFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onSecondFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onThirdFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onFourthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onFifthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onSixthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onSeventhFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false

        @JvmStatic
        fun onEighthFieldTouch(fragment: PermanentAddressFragment, view: View, event: MotionEvent): Boolean = false
    }
}
