/*
 * Forwards clicks from three controls of the email screen to its static handlers, picking the
 * handler by the id given at construction.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class EmailClickListener implements View.OnClickListener {
    public final int actionId;
    public final EmailFragment fragment;

    public EmailClickListener(EmailFragment emailFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = emailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        if (actionId == 0) {
            EmailFragment.onFirstButtonClick(this.fragment, view);
        } else if (actionId == 1) {
            EmailFragment.onSecondButtonClick(this.fragment, view);
        } else {
            EmailFragment.onThirdButtonClick(this.fragment, view);
        }
    }
}
