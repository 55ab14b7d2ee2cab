/*
 * Routes clicks from three controls of the permanent-address screen to static handlers on that
 * fragment. The id chosen when the listener is attached decides which handler runs.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class PermanentAddressClickListener implements View.OnClickListener {
    public final int actionId;
    public final PermanentAddressFragment fragment;

    public PermanentAddressClickListener(PermanentAddressFragment permanentAddressFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = permanentAddressFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        if (actionId == 0) {
            PermanentAddressFragment.onFirstButtonClick(this.fragment, view);
        } else if (actionId == 1) {
            PermanentAddressFragment.onSecondButtonClick(this.fragment, view);
        } else {
            PermanentAddressFragment.onThirdButtonClick(this.fragment, view);
        }
    }
}
