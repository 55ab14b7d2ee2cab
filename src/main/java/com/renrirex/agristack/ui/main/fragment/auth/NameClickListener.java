/*
 * Sends clicks from three controls of the name screen to that fragment's static handlers, picked
 * by the id fixed at construction.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class NameClickListener implements View.OnClickListener {
    public final int actionId;
    public final NameFragment fragment;

    public NameClickListener(NameFragment nameFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = nameFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        if (actionId == 0) {
            NameFragment.onFirstButtonClick(this.fragment, view);
        } else if (actionId == 1) {
            NameFragment.onSecondButtonClick(this.fragment, view);
        } else {
            NameFragment.onThirdButtonClick(this.fragment, view);
        }
    }
}
