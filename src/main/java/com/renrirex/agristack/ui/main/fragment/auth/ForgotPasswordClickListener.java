/*
 * Dispatches clicks on the forgot-password screen to one of two static handlers according to the
 * id set at construction.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int actionId;
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordClickListener(ForgotPasswordFragment forgotPasswordFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = forgotPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The test is inverted: 0 goes to the first handler, and every nonzero id, not just 1,
        // goes to the second.
        if (this.actionId != 0) {
            ForgotPasswordFragment.onSecondButtonClick(this.fragment, view);
        } else {
            ForgotPasswordFragment.onFirstButtonClick(this.fragment, view);
        }
    }
}
