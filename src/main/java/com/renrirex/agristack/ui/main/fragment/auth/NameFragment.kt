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
            val first = fragment.text(R.id.firstName)
            val last = fragment.text(R.id.lastName)
            if (first.isEmpty()) fragment.fieldError(R.id.firstName, "Enter the first name")
            if (last.isEmpty()) fragment.fieldError(R.id.lastName, "Enter the last name")
            if (first.isEmpty() || last.isEmpty()) return
            fragment.draft.apply {
                firstName = first
                middleName = fragment.text(R.id.middleName)
                lastName = last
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
