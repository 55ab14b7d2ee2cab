package com.renrirex.agristack.ui.main.fragment.dashboard

import android.content.DialogInterface
import com.renrirex.agristack.ui.base.BaseFragment

class PersonalDetailProfileFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: PersonalDetailProfileFragment, dialog: DialogInterface, which: Int) {
        }
    }
}
