package com.renrirex.agristack.ui.main.fragment.auth

import android.view.View
import com.renrirex.agristack.ui.base.BaseFragment

class SurveyorFarmerSignUpFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
        }

        @JvmStatic
        fun onFourthButtonClick(fragment: SurveyorFarmerSignUpFragment, view: View) {
        }
    }
}
