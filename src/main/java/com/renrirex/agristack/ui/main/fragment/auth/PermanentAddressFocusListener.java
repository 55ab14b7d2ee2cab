/*
 * Reports focus changes on four input fields of the permanent-address screen to field-specific
 * static handlers, with the id given at construction naming the field.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.View;

public final class PermanentAddressFocusListener implements View.OnFocusChangeListener {
    public final int actionId;
    public final PermanentAddressFragment fragment;

    public PermanentAddressFocusListener(PermanentAddressFragment permanentAddressFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = permanentAddressFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int actionId = this.actionId;
        if (actionId == 0) {
            PermanentAddressFragment.onFirstFieldFocusChange(this.fragment, view, hasFocus);
        } else if (actionId == 1) {
            PermanentAddressFragment.onSecondFieldFocusChange(this.fragment, view, hasFocus);
        } else if (actionId == 2) {
            PermanentAddressFragment.onThirdFieldFocusChange(this.fragment, view, hasFocus);
        } else {
            PermanentAddressFragment.onFourthFieldFocusChange(this.fragment, view, hasFocus);
        }
    }
}
