/*
 * Dispatches clicks from three controls of the mobile-number screen to the fragment's static
 * handlers, one per construction-time id. The fragment is passed along because the handlers are
 * static.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class MobileNoClickListener implements View.OnClickListener {
    public final int actionId;
    public final MobileNoFragment fragment;

    public MobileNoClickListener(MobileNoFragment mobileNoFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = mobileNoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        if (actionId == 0) {
            MobileNoFragment.onFirstButtonClick(this.fragment, view);
        } else if (actionId == 1) {
            MobileNoFragment.onSecondButtonClick(this.fragment, view);
        } else {
            MobileNoFragment.onThirdButtonClick(this.fragment, view);
        }
    }
}
