/*
 * One listener class covers four controls of the surveyor and farmer sign-up screen. The id chosen
 * when it is attached picks the static handler, which receives the fragment and the clicked view.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class SurveyorFarmerSignUpClickListener implements View.OnClickListener {
    public final int actionId;
    public final SurveyorFarmerSignUpFragment fragment;

    public SurveyorFarmerSignUpClickListener(SurveyorFarmerSignUpFragment surveyorFarmerSignUpFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = surveyorFarmerSignUpFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                SurveyorFarmerSignUpFragment.onFirstButtonClick(this.fragment, view);
                return;
            case 1:
                SurveyorFarmerSignUpFragment.onSecondButtonClick(this.fragment, view);
                return;
            case 2:
                SurveyorFarmerSignUpFragment.onThirdButtonClick(this.fragment, view);
                return;
            // Ids outside 0 to 2, such as 3 or anything larger, reach the fourth handler.
            default:
                SurveyorFarmerSignUpFragment.onFourthButtonClick(this.fragment, view);
                return;
        }
    }
}
