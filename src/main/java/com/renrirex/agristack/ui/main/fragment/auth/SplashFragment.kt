package com.renrirex.agristack.ui.main.fragment.auth

import com.renrirex.agristack.data.apimodel.AllPlotDataResponse
import com.renrirex.agristack.data.apimodel.ConfigResponse
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse
import com.renrirex.agristack.ui.base.BaseFragment

class SplashFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun onUsePlotStatusResponse(fragment: SplashFragment, response: UsePlotStatusResponse?) {
        }

        @JvmStatic
        fun onAllPlotDataResponse(fragment: SplashFragment, response: AllPlotDataResponse?) {
        }

        @JvmStatic
        fun onConfigResponse(fragment: SplashFragment, response: ConfigResponse?) {
        }
    }
}
