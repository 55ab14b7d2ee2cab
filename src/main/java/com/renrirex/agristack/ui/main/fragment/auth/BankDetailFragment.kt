package com.renrirex.agristack.ui.main.fragment.auth

import android.view.MotionEvent
import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class BankDetailFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFieldTouch(fragment: BankDetailFragment, view: View, event: MotionEvent): Boolean = false
    }
}
