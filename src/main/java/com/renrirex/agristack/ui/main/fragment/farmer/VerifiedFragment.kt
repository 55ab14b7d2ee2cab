package com.renrirex.agristack.ui.main.fragment.farmer

import android.content.DialogInterface
import com.renrirex.agristack.ui.base.BaseFragment

class VerifiedFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: VerifiedFragment, dialog: DialogInterface, which: Int) {
        }
    }
}
