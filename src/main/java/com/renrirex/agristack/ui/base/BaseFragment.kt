package com.renrirex.agristack.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renrirex.agristack.R

/** Parent of every screen. */
open class BaseFragment : Fragment() {

    /** Shows fragment in the activity's container, with this screen on the back stack. */
    fun navigate(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Shows fragment as the first screen, with the back stack emptied. */
    fun startOver(fragment: Fragment) {
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        parentFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
