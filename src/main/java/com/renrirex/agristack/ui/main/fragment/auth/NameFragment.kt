/*
 * Gathers the three name parts for the sign-up draft and moves on to the Aadhaar card step. Next
 * requires the first and last names and copies all three trimmed values into the MainActivity
 * draft before navigating. Clear empties the fields in place and leaves the draft untouched.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: first, middle and last name. */
class NameFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_name, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listOf(R.id.next, R.id.back, R.id.clear).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(NameClickListener(this, i))
        }
    }

    companion object {
        /** Next: first and last name are needed; the names into the draft, then the Aadhaar step. */
        @JvmStatic
        fun onFirstButtonClick(fragment: NameFragment, view: View) {
            // filled checks both ids before it returns, so when both are empty each field shows
            // its own required error at once.
            if (!fragment.filled(R.id.firstName, R.id.lastName)) return
            fragment.draft.apply {
                firstName = fragment.text(R.id.firstName)
                // The middle name is optional and is stored as an empty string when left blank.
                middleName = fragment.text(R.id.middleName)
                lastName = fragment.text(R.id.lastName)
            }
            fragment.navigate(ScanAdharCardFragment())
        }

        /** Back. */
        @JvmStatic
        fun onSecondButtonClick(fragment: NameFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        /** Clear: empties the three names. */
        @JvmStatic
        fun onThirdButtonClick(fragment: NameFragment, view: View) {
            listOf(R.id.firstName, R.id.middleName, R.id.lastName).forEach {
                fragment.requireView().findViewById<EditText>(it).text.clear()
            }
        }
    }
}
