/*
 * Routes clicks from seven controls of the link-mobile-number screen to that fragment's static
 * handlers. Each instance is tied to one control by the id it is built with, and the fragment
 * reference is passed along so the static handler can act on it.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class LinkMobileNumberClickListener implements View.OnClickListener {
    public final int actionId;
    public final LinkMobileNumberFragment fragment;

    public LinkMobileNumberClickListener(LinkMobileNumberFragment linkMobileNumberFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = linkMobileNumberFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                LinkMobileNumberFragment.onFirstButtonClick(this.fragment, view);
                return;
            case 1:
                LinkMobileNumberFragment.onSecondButtonClick(this.fragment, view);
                return;
            case 2:
                LinkMobileNumberFragment.onThirdButtonClick(this.fragment, view);
                return;
            case 3:
                LinkMobileNumberFragment.onFourthButtonClick(this.fragment, view);
                return;
            case 4:
                LinkMobileNumberFragment.onFifthButtonClick(this.fragment, view);
                return;
            case 5:
                LinkMobileNumberFragment.onSixthButtonClick(this.fragment, view);
                return;
            // Ids outside 0 to 5 all fall through to the seventh handler, so an eighth control
            // needs a new case before this default.
            default:
                LinkMobileNumberFragment.onSeventhButtonClick(this.fragment, view);
                return;
        }
    }
}
