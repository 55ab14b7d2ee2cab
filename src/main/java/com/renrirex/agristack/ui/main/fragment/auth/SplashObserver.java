/*
 * Feeds three results to the splash screen: plot-usage status for id 0, all plot data for id 1 and
 * configuration for any other id. Each emission is cast to its type before the static handler
 * receives it.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.AllPlotDataResponse;
import com.renrirex.agristack.data.apimodel.ConfigResponse;
import com.renrirex.agristack.data.apimodel.UsePlotStatusResponse;

public final class SplashObserver implements Observer<Object> {
    public final int actionId;
    public final SplashFragment fragment;

    public SplashObserver(SplashFragment splashFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = splashFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The id must match the LiveData this observer is attached to, since a wrongly typed
        // non-null value throws ClassCastException.
        int actionId = this.actionId;
        if (actionId == 0) {
            SplashFragment.onUsePlotStatusResponse(this.fragment, (UsePlotStatusResponse) obj);
        } else if (actionId == 1) {
            SplashFragment.onAllPlotDataResponse(this.fragment, (AllPlotDataResponse) obj);
        } else {
            SplashFragment.onConfigResponse(this.fragment, (ConfigResponse) obj);
        }
    }
}
