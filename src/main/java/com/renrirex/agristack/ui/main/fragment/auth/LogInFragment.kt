package com.renrirex.agristack.ui.main.fragment.auth

import android.content.DialogInterface
import android.view.View
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.BankResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.CropCategoryResponse
import com.renrirex.agristack.data.apimodel.CropResponse
import com.renrirex.agristack.data.apimodel.CropStatusResponse
import com.renrirex.agristack.data.apimodel.CropTypeResponse
import com.renrirex.agristack.data.apimodel.CropVarietyResponse
import com.renrirex.agristack.data.apimodel.CurrentSeasonResponse
import com.renrirex.agristack.data.apimodel.FlexibleSurveyResponse
import com.renrirex.agristack.data.apimodel.IrrigationResponse
import com.renrirex.agristack.data.apimodel.IrrigationSourceResponse
import com.renrirex.agristack.data.apimodel.LoginResponse
import com.renrirex.agristack.data.apimodel.NATypeResponse
import com.renrirex.agristack.data.apimodel.SeasonResponse
import com.renrirex.agristack.data.apimodel.TokenResponse
import com.renrirex.agristack.data.apimodel.UnableToSurveyReasonResponse
import com.renrirex.agristack.data.apimodel.UnitNameByVillageResponse
import com.renrirex.agristack.data.apimodel.UnitTypeResponse
import com.renrirex.agristack.data.apimodel.YearResponse
import com.renrirex.agristack.ui.base.BaseFragment

class LogInFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onFirstButtonClick(fragment: LogInFragment, view: View) {
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: LogInFragment, view: View) {
        }

        @JvmStatic
        fun onThirdButtonClick(fragment: LogInFragment, view: View) {
        }

        @JvmStatic
        fun onFourthButtonClick(fragment: LogInFragment, view: View) {
        }

        @JvmStatic
        fun onFifthButtonClick(fragment: LogInFragment, view: View) {
        }

        @JvmStatic
        fun onSixthButtonClick(fragment: LogInFragment, view: View) {
        }

        @JvmStatic
        fun onDialogClick(fragment: LogInFragment, dialog: DialogInterface, which: Int) {
        }

        @JvmStatic
        fun onLoginAttemptResponse(userName: String?, fragment: LogInFragment, flag: Boolean, response: LoginResponse?) {
        }

        @JvmStatic
        fun onTokenResponse(fragment: LogInFragment, response: TokenResponse?) {
        }

        @JvmStatic
        fun onIrrigationSourceResponse(fragment: LogInFragment, response: IrrigationSourceResponse?) {
        }

        @JvmStatic
        fun onCropCategoryResponse(fragment: LogInFragment, response: CropCategoryResponse?) {
        }

        @JvmStatic
        fun onSeasonResponse(fragment: LogInFragment, response: SeasonResponse?) {
        }

        @JvmStatic
        fun onCropStatusResponse(fragment: LogInFragment, response: CropStatusResponse?) {
        }

        @JvmStatic
        fun onLoginResponse(fragment: LogInFragment, response: LoginResponse?) {
        }

        @JvmStatic
        fun onIrrigationResponse(fragment: LogInFragment, response: IrrigationResponse?) {
        }

        @JvmStatic
        fun onConfigResponse(fragment: LogInFragment, response: ConfigResponse?) {
        }

        @JvmStatic
        fun onUnitTypeResponse(fragment: LogInFragment, response: UnitTypeResponse?) {
        }

        @JvmStatic
        fun onCurrentSeasonResponse(fragment: LogInFragment, response: CurrentSeasonResponse?) {
        }

        @JvmStatic
        fun onCropTypeResponse(fragment: LogInFragment, response: CropTypeResponse?) {
        }

        @JvmStatic
        fun onNaTypeResponse(fragment: LogInFragment, response: NATypeResponse?) {
        }

        @JvmStatic
        fun onCropResponse(fragment: LogInFragment, response: CropResponse?) {
        }

        @JvmStatic
        fun onCropVarietyResponse(fragment: LogInFragment, response: CropVarietyResponse?) {
        }

        @JvmStatic
        fun onUnitNameByVillageResponse(fragment: LogInFragment, response: UnitNameByVillageResponse?) {
        }

        @JvmStatic
        fun onUnableToSurveyReasonResponse(fragment: LogInFragment, response: UnableToSurveyReasonResponse?) {
        }

        @JvmStatic
        fun onAllPlotDataResponse(fragment: LogInFragment, response: AllPlotDataResponse?) {
        }

        @JvmStatic
        fun onSecondConfigResponse(fragment: LogInFragment, response: ConfigResponse?) {
        }

        @JvmStatic
        fun onFlexibleSurveyResponse(fragment: LogInFragment, response: FlexibleSurveyResponse?) {
        }

        @JvmStatic
        fun onYearResponse(fragment: LogInFragment, response: YearResponse?) {
        }

        @JvmStatic
        fun onBankResponse(fragment: LogInFragment, response: BankResponse?) {
        }
    }
}
