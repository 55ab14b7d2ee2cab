package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

/**
 * Routes clicks from six LogInFragment views to its static handlers, chosen by actionId fixed at
 * construction.
 */
public final class LogInClickListener implements View.OnClickListener {
    public final int actionId;
    public final LogInFragment fragment;

    public LogInClickListener(LogInFragment logInFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = logInFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                LogInFragment.onFirstButtonClick(this.fragment, view);
                return;
            case 1:
                LogInFragment.onSecondButtonClick(this.fragment, view);
                return;
            case 2:
                LogInFragment.onThirdButtonClick(this.fragment, view);
                return;
            case 3:
                LogInFragment.onFourthButtonClick(this.fragment, view);
                return;
            case 4:
                LogInFragment.onFifthButtonClick(this.fragment, view);
                return;
            // Ids 5 and up, and negative ids, reach the sixth handler, so a new button needs its
            // own case above.
            default:
                LogInFragment.onSixthButtonClick(this.fragment, view);
                return;
        }
    }
}
