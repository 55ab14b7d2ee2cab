package com.renrirex.agristack.ui.main.fragment.performcropsurvey

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class RejectRemarkFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onViewClick(view: View) {
        }
    }
}
