package com.renrirex.agristack.ui.main.fragment.mytask

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class MyTaskMapFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onViewClick(view: View) {
        }
    }
}
