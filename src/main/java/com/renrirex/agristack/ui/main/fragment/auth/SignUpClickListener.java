/*
 * Dispatches clicks from two sign-up screen controls to the fragment's static handlers by the id
 * set at construction.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class SignUpClickListener implements View.OnClickListener {
    public final int actionId;
    public final SignUpFragment fragment;

    public SignUpClickListener(SignUpFragment signUpFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = signUpFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        // Only 0 selects the first handler; any other id, not just 1, selects the second.
        if (actionId == 0) {
            SignUpFragment.onFirstButtonClick(this.fragment, view);
        } else {
            SignUpFragment.onSecondButtonClick(this.fragment, view);
        }
    }
}
