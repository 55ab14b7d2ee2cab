/*
 * Records whether the new account is a surveyor or a farmer and moves on to the mobile number
 * step. The two choice buttons only set userType on this fragment. Next copies it into the
 * MainActivity draft, so nothing reaches the draft until Next is pressed.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.ui.base.BaseActivity
import com.renrirex.agristack.ui.base.BaseFragment

/** Sign-up step: surveyor or farmer account. */
class SurveyorFarmerSignUpFragment : BaseFragment() {

    /**
     * Null until a choice is tapped, and a later tap overwrites an earlier one. It lives only in
     * this instance, since nothing writes it to savedInstanceState.
     */
    private var userType: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_surveyor_farmer_sign_up, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listOf(R.id.surveyor, R.id.farmer, R.id.next, R.id.back).forEachIndexed { i, id ->
            view.findViewById<View>(id).setOnClickListener(SurveyorFarmerSignUpClickListener(this, i))
        }
    }

    companion object {
        /** Surveyor chosen. */
        @JvmStatic
        fun onFirstButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
            fragment.userType = "SURVEYOR"
        }

        /** Farmer chosen. */
        @JvmStatic
        fun onSecondButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
            fragment.userType = "FARMER"
        }

        /** Next: the chosen type into the draft, then the mobile number. */
        @JvmStatic
        fun onThirdButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
            // Without a choice, Next shows a toast and returns, leaving the draft unchanged.
            val type = fragment.userType
                ?: return (fragment.requireActivity() as BaseActivity).showToast("Choose surveyor or farmer")
            fragment.draft.userType = type
            fragment.navigate(MobileNoFragment())
        }

        /** Back. */
        @JvmStatic
        fun onFourthButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
