/*
 * Receives results for the forgot-password screen: with id 0 it handles the mobile-existence
 * check, otherwise the forgot-password API reply. The untyped emission is cast before it is handed
 * over.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.CheckMobileExistResponse;
import com.renrirex.agristack.data.apimodel.ForgotPasswordApiResponse;

public final class ForgotPasswordObserver implements Observer<Object> {
    public final int actionId;
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordObserver(ForgotPasswordFragment forgotPasswordFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = forgotPasswordFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The id must match the LiveData this observer is attached to, because the branch alone
        // decides the cast type.
        if (this.actionId != 0) {
            ForgotPasswordFragment.onForgotPasswordApiResponse(this.fragment, (ForgotPasswordApiResponse) obj);
        } else {
            ForgotPasswordFragment.onCheckMobileExistResponse(this.fragment, (CheckMobileExistResponse) obj);
        }
    }
}
