package com.renrirex.agristack.ui.main.fragment.performcropsurvey

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class DisasterSurveyConductFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onViewClick(view: View) {
        }
    }
}
