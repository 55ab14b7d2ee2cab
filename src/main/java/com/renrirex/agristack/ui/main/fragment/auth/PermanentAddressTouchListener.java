/*
 * Forwards raw touch events on eight fields of the permanent-address screen to one static handler
 * per field, picked by the construction-time id. Each handler's boolean is returned unchanged.
 * Under Android's touch contract, true consumes the event and the view's own default handling is
 * skipped.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.MotionEvent;
import android.view.View;

public final class PermanentAddressTouchListener implements View.OnTouchListener {
    public final int actionId;
    public final PermanentAddressFragment fragment;

    public PermanentAddressTouchListener(PermanentAddressFragment permanentAddressFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = permanentAddressFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.actionId) {
            case 0:
                return PermanentAddressFragment.onFirstFieldTouch(this.fragment, view, motionEvent);
            case 1:
                return PermanentAddressFragment.onSecondFieldTouch(this.fragment, view, motionEvent);
            case 2:
                return PermanentAddressFragment.onThirdFieldTouch(this.fragment, view, motionEvent);
            case 3:
                return PermanentAddressFragment.onFourthFieldTouch(this.fragment, view, motionEvent);
            case 4:
                return PermanentAddressFragment.onFifthFieldTouch(this.fragment, view, motionEvent);
            case 5:
                return PermanentAddressFragment.onSixthFieldTouch(this.fragment, view, motionEvent);
            case 6:
                return PermanentAddressFragment.onSeventhFieldTouch(this.fragment, view, motionEvent);
            // Ids outside 0 to 6, for example 7 or 12, all reach the eighth field's handler.
            default:
                return PermanentAddressFragment.onEighthFieldTouch(this.fragment, view, motionEvent);
        }
    }
}
