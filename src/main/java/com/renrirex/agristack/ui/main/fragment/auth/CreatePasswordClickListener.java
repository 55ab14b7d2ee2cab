/*
 * One click listener class serves seven buttons of the password-creation screen. Each instance
 * carries an id chosen when it is attached, and onClick forwards the fragment and the clicked view
 * to the matching static handler.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class CreatePasswordClickListener implements View.OnClickListener {
    public final int actionId;
    public final CreatePasswordFragment fragment;

    public CreatePasswordClickListener(CreatePasswordFragment createPasswordFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = createPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 5 map one-to-one onto the first through sixth handlers.
        switch (this.actionId) {
            case 0:
                CreatePasswordFragment.onFirstButtonClick(this.fragment, view);
                return;
            case 1:
                CreatePasswordFragment.onSecondButtonClick(this.fragment, view);
                return;
            case 2:
                CreatePasswordFragment.onThirdButtonClick(this.fragment, view);
                return;
            case 3:
                CreatePasswordFragment.onFourthButtonClick(this.fragment, view);
                return;
            case 4:
                CreatePasswordFragment.onFifthButtonClick(this.fragment, view);
                return;
            case 5:
                CreatePasswordFragment.onSixthButtonClick(this.fragment, view);
                return;
            // Any id outside 0 to 5, including negatives or 6 and above, lands here, so an
            // unexpected id still fires the seventh handler rather than doing nothing.
            default:
                CreatePasswordFragment.onSeventhButtonClick(this.fragment, view);
                return;
        }
    }
}
