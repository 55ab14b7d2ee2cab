package com.renrirex.agristack.ui.main.fragment.farmer

import android.content.DialogInterface
import com.renrirex.agristack.ui.base.BaseFragment

class SecondSurveyFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: SecondSurveyFragment, dialog: DialogInterface, which: Int) {
        }
    }
}
