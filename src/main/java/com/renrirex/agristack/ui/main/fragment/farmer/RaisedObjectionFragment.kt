package com.renrirex.agristack.ui.main.fragment.farmer

import android.content.DialogInterface
import com.renrirex.agristack.ui.base.BaseFragment

class RaisedObjectionFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onDialogClick(fragment: RaisedObjectionFragment, dialog: DialogInterface, which: Int) {
        }
    }
}
