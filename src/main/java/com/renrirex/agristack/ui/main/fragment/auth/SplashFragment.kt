/*
 * Decides the launch path from saved preferences. Without a token, or with sessionOut set, it goes
 * to LogInFragment. Otherwise it chains three calls, each started from the previous answer:
 * surveyor config, then plot statuses, then all plots. Every response is saved into mPrefs, and
 * the last one leads to HomeDashboardFragment. The two plot calls depend on the config saved in
 * the first step, which they read back through plotRequest.
 */
package com.renrirex.agristack.ui.main.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrirex.agristack.R
import com.renrirex.agristack.application.mPrefs
import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.GetAllPlotDataRequestModel
import com.renrirex.agristack.data.apimodel.LoginData
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse
import com.renrirex.agristack.data.repository.SplashFragmentRepository
import com.renrirex.agristack.ui.base.BaseFragment
import com.renrirex.agristack.ui.custom_model.CropSurveyConfigBySurveyorModel
import com.renrirex.agristack.ui.main.fragment.dashboard.HomeDashboardFragment

/** The first screen: a live session refreshes the surveyor's data and goes home, else LogIn. */
class SplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (mPrefs.token == null || mPrefs.sessionOut) {
            // A timed-out session also calls mPrefs.clear(), while a missing token alone goes to
            // login without clearing.
            if (mPrefs.sessionOut) mPrefs.clear()
            startOver(LogInFragment())
            return
        }
        // A missing saved user sends a null userId in the config request rather than stopping
        // here.
        val user = mPrefs.getObject("user", LoginData::class.java)
        SplashFragmentRepository(requireActivity()).getCropSurveyConfigBySurveyor(CropSurveyConfigBySurveyorModel(user?.userId))
            .observe(viewLifecycleOwner, SplashObserver(this, 2))
    }

    /** Season and year of the saved surveyor config, for the plot calls. */
    fun plotRequest(): GetAllPlotDataRequestModel {
        val items = mPrefs.getObject("surveyorConfig", ConfigResponse::class.java)?.data.orEmpty()
        // Looks up a config entry by name. The first match wins, and an absent entry gives null.
        fun value(name: String) = items.firstOrNull { it.name == name }?.value
        // A seasonId of "3" becomes 3 and a non-numeric one becomes null. With no saved config,
        // both values are null.
        return GetAllPlotDataRequestModel(value("seasonId")?.toIntOrNull(), value("year"))
    }

    companion object {
        /** Saves the plot statuses, then asks for the plots. */
        @JvmStatic
        fun onUsePlotStatusResponse(fragment: SplashFragment, response: UsePlotStatusResponse?) {
            mPrefs.putObject("plotStatus", response)
            SplashFragmentRepository(fragment.requireActivity()).getAllPlotData(fragment.plotRequest())
                .observe(fragment.viewLifecycleOwner, SplashObserver(fragment, 1))
        }

        /** Saves the plots and shows the dashboard. */
        @JvmStatic
        fun onAllPlotDataResponse(fragment: SplashFragment, response: AllPlotDataResponse?) {
            mPrefs.putObject("plots", response)
            fragment.startOver(HomeDashboardFragment())
        }

        /** Saves the surveyor config, then asks for the plot statuses. */
        @JvmStatic
        fun onConfigResponse(fragment: SplashFragment, response: ConfigResponse?) {
            // This must be saved before plotRequest runs below, because plotRequest reads this key
            // back from mPrefs.
            mPrefs.putObject("surveyorConfig", response)
            SplashFragmentRepository(fragment.requireActivity()).getUserPlotStatus(fragment.plotRequest())
                .observe(fragment.viewLifecycleOwner, SplashObserver(fragment, 0))
        }
    }
}
