/*
 * Observes the many LiveData results the login screen waits on and feeds each one to its own
 * static handler on the fragment. These run from the token and login replies through the crop,
 * season, irrigation, unit, plot, survey and bank lists. One instance is created per stream with
 * its own id, so the id, not the runtime type of the emission, decides the cast and the handler.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.AllPlotDataResponse;
import com.renrirex.agristack.data.apimodel.BankResponse;
import com.renrirex.agristack.data.apimodel.ConfigResponse;
import com.renrirex.agristack.data.apimodel.CropCategoryResponse;
import com.renrirex.agristack.data.apimodel.CropResponse;
import com.renrirex.agristack.data.apimodel.CropStatusResponse;
import com.renrirex.agristack.data.apimodel.CropTypeResponse;
import com.renrirex.agristack.data.apimodel.CropVarietyResponse;
import com.renrirex.agristack.data.apimodel.CurrentSeasonResponse;
import com.renrirex.agristack.data.apimodel.FlexibleSurveyResponse;
import com.renrirex.agristack.data.apimodel.IrrigationResponse;
import com.renrirex.agristack.data.apimodel.IrrigationSourceResponse;
import com.renrirex.agristack.data.apimodel.LoginResponse;
import com.renrirex.agristack.data.apimodel.NATypeResponse;
import com.renrirex.agristack.data.apimodel.SeasonResponse;
import com.renrirex.agristack.data.apimodel.TokenResponse;
import com.renrirex.agristack.data.apimodel.UnableToSurveyReasonResponse;
import com.renrirex.agristack.data.apimodel.UnitNameByVillageResponse;
import com.renrirex.agristack.data.apimodel.UnitTypeResponse;
import com.renrirex.agristack.data.apimodel.YearResponse;

public final class LogInObserver implements Observer<Object> {
    public final int actionId;
    /**
     * Passed to every handler so the static methods can update this particular screen instance.
     */
    public final LogInFragment fragment;

    public LogInObserver(LogInFragment logInFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = logInFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Ids 0 through 19 each have their own case, giving twenty explicit branches plus the
        // default.
        switch (this.actionId) {
            case 0:
                LogInFragment.onTokenResponse(this.fragment, (TokenResponse) obj);
                return;
            case 1:
                LogInFragment.onIrrigationSourceResponse(this.fragment, (IrrigationSourceResponse) obj);
                return;
            case 2:
                LogInFragment.onCropCategoryResponse(this.fragment, (CropCategoryResponse) obj);
                return;
            case 3:
                LogInFragment.onSeasonResponse(this.fragment, (SeasonResponse) obj);
                return;
            case 4:
                LogInFragment.onCropStatusResponse(this.fragment, (CropStatusResponse) obj);
                return;
            case 5:
                LogInFragment.onLoginResponse(this.fragment, (LoginResponse) obj);
                return;
            case 6:
                LogInFragment.onIrrigationResponse(this.fragment, (IrrigationResponse) obj);
                return;
            // Ids 7 and 17 both carry a ConfigResponse yet go to different handlers, so two config
            // streams observed by the same fragment stay separate only through the id chosen at
            // construction.
            case 7:
                LogInFragment.onConfigResponse(this.fragment, (ConfigResponse) obj);
                return;
            case 8:
                LogInFragment.onUnitTypeResponse(this.fragment, (UnitTypeResponse) obj);
                return;
            case 9:
                LogInFragment.onCurrentSeasonResponse(this.fragment, (CurrentSeasonResponse) obj);
                return;
            case 10:
                LogInFragment.onCropTypeResponse(this.fragment, (CropTypeResponse) obj);
                return;
            case 11:
                LogInFragment.onNaTypeResponse(this.fragment, (NATypeResponse) obj);
                return;
            case 12:
                LogInFragment.onCropResponse(this.fragment, (CropResponse) obj);
                return;
            case 13:
                LogInFragment.onCropVarietyResponse(this.fragment, (CropVarietyResponse) obj);
                return;
            case 14:
                LogInFragment.onUnitNameByVillageResponse(this.fragment, (UnitNameByVillageResponse) obj);
                return;
            case 15:
                LogInFragment.onUnableToSurveyReasonResponse(this.fragment, (UnableToSurveyReasonResponse) obj);
                return;
            case 16:
                LogInFragment.onAllPlotDataResponse(this.fragment, (AllPlotDataResponse) obj);
                return;
            // Same payload type as case 7; swapping the two ids would route each config result to
            // the other handler without any error.
            case 17:
                LogInFragment.onSecondConfigResponse(this.fragment, (ConfigResponse) obj);
                return;
            case 18:
                LogInFragment.onFlexibleSurveyResponse(this.fragment, (FlexibleSurveyResponse) obj);
                return;
            case 19:
                LogInFragment.onYearResponse(this.fragment, (YearResponse) obj);
                return;
            // Every id outside 0 to 19, such as 20 or a negative number, is treated as the bank
            // list, so a new stream added without its own case would have its value cast to
            // BankResponse.
            default:
                LogInFragment.onBankResponse(this.fragment, (BankResponse) obj);
                return;
        }
    }
}
