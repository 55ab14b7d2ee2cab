/*
 * Entry point of registration. Continue opens the surveyor-or-farmer choice, and Back pops this
 * screen off the parent back stack.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseFragment

/** Start of registration. */
class SignUpFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_up, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The two listeners are told apart only by their index, 0 on next and 1 on back. Swapping
        // these numbers swaps how the buttons are tagged.
        view.findViewById<View>(R.id.next).setOnClickListener(SignUpClickListener(this, 0))
        view.findViewById<View>(R.id.back).setOnClickListener(SignUpClickListener(this, 1))
    }

    companion object {
        /** Continue: the account type. */
        @JvmStatic
        fun onFirstButtonClick(fragment: SignUpFragment, view: View) {
            fragment.navigate(SurveyorFarmerSignUpFragment())
        }

        /** Back to LogIn. */
        @JvmStatic
        fun onSecondButtonClick(fragment: SignUpFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
