package com.renrirex.agristack.ui.main.fragment.dashboard

import android.view.MotionEvent
import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class ProfileFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFieldTouch(fragment: ProfileFragment, view: View, event: MotionEvent): Boolean = false
    }
}
