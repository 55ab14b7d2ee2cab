package com.renrirex.agristack.ui.base

import androidx.fragment.app.Fragment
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
}
