/*
 * Forwards clicks from three controls of the manual Aadhaar entry screen to the fragment's static
 * handlers, with the id given at construction choosing which one.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class ManuallyAdharCardClickListener implements View.OnClickListener {
    public final int actionId;
    public final ManuallyAdharCardFragment fragment;

    public ManuallyAdharCardClickListener(ManuallyAdharCardFragment manuallyAdharCardFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = manuallyAdharCardFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        if (actionId == 0) {
            ManuallyAdharCardFragment.onFirstButtonClick(this.fragment, view);
        } else if (actionId == 1) {
            ManuallyAdharCardFragment.onSecondButtonClick(this.fragment, view);
        } else {
            ManuallyAdharCardFragment.onThirdButtonClick(this.fragment, view);
        }
    }
}
