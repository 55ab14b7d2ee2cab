/*
 * Click listener shared by the Aadhaar scan, task map, crop survey map, disaster survey and
 * reject-remark screens. It holds no fragment, only an id, and calls a static handler that
 * receives just the clicked view. Each handler must therefore work from that view alone.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

import com.renrirex.agristack.ui.main.fragment.mytask.AddPointOnMapFragment;
import com.renrirex.agristack.ui.main.fragment.mytask.MyTaskMapFragment;
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.CropSurveyMap;
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.DisasterSurveyConductFragment;
import com.renrirex.agristack.ui.main.fragment.performcropsurvey.RejectRemarkFragment;

public final class MapSurveyClickListener implements View.OnClickListener {
    public final int actionId;

    public MapSurveyClickListener(int actionId) {
        this.actionId = actionId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 2 go to three ScanAdharCardFragment handlers, and ids 3 to 6 go to one handler
        // each on the other screens.
        switch (this.actionId) {
            case 0:
                ScanAdharCardFragment.onFirstButtonClick(view);
                return;
            case 1:
                ScanAdharCardFragment.onSecondButtonClick(view);
                return;
            case 2:
                ScanAdharCardFragment.onThirdButtonClick(view);
                return;
            case 3:
                AddPointOnMapFragment.onViewClick(view);
                return;
            case 4:
                MyTaskMapFragment.onViewClick(view);
                return;
            case 5:
                CropSurveyMap.onViewClick(view);
                return;
            case 6:
                DisasterSurveyConductFragment.onViewClick(view);
                return;
            // Anything else, from 7 upward or negative, goes to the reject-remark handler.
            default:
                RejectRemarkFragment.onViewClick(view);
                return;
        }
    }
}
