/*
 * Offers three actions on the Aadhaar step: entering the number by hand, going back, or abandoning
 * sign-up through startOver with LogInFragment. The listeners carry only an index, not the
 * fragment, so each handler recovers the fragment from the clicked view.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: the Aadhaar card; the number is typed on the next screen. */
class ScanAdharCardFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scan_adhar_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listOf(R.id.manual, R.id.back, R.id.cancel).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(MapSurveyClickListener(i))
        }
    }

    companion object {
        /** Type the number by hand. */
        @JvmStatic
        fun onFirstButtonClick(view: View) {
            // findFragment walks up from the view to the fragment that owns it. It throws
            // IllegalStateException when the view is not inside one.
            FragmentManager.findFragment<ScanAdharCardFragment>(view).navigate(ManuallyAdharCardFragment())
        }

        /** Back. */
        @JvmStatic
        fun onSecondButtonClick(view: View) {
            FragmentManager.findFragment<ScanAdharCardFragment>(view).parentFragmentManager.popBackStack()
        }

        /** Cancel registration: back to LogIn. */
        @JvmStatic
        fun onThirdButtonClick(view: View) {
            FragmentManager.findFragment<ScanAdharCardFragment>(view).startOver(LogInFragment())
        }
    }
}
