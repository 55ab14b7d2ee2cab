package com.renrirex.agristack.ui.main.fragment.farmer

import android.content.DialogInterface
import com.renrirex.agristack.ui.base.BaseFragment

class FirstSurveyFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: FirstSurveyFragment, dialog: DialogInterface, which: Int) {
        }
    }
}
