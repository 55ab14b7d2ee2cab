/*
 * Carries a string and a flag from the moment a request is made to the moment its result arrives.
 * It then hands both, with the emitted response, to either the login handler or the OTP-request
 * handler, chosen by which constructor built it.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.LoginResponse;
import com.renrirex.agristack.data.apimodel.RequestOTPResponse;
import com.renrirex.agristack.ui.base.BaseFragment;

public final class LinkMobileNumberLoginObserver implements Observer<Object> {
    public final int actionId;
    public final BaseFragment fragment;
    public final String value;
    public final boolean flag;

    /**
     * Fixes actionId to 1 for login; the parameter order here is flag then value, the reverse of
     * the other constructor.
     */
    public LinkMobileNumberLoginObserver(LogInFragment logInFragment, boolean flag, String value) {
        this.actionId = 1;
        this.value = value;
        this.fragment = logInFragment;
        this.flag = flag;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        if (this.actionId != 0) {
            LogInFragment.onLoginAttemptResponse(this.value, (LogInFragment) this.fragment, this.flag, (LoginResponse) obj);
        } else {
            LinkMobileNumberFragment.onRequestOtpResponse((LinkMobileNumberFragment) this.fragment, this.value, this.flag, (RequestOTPResponse) obj);
        }
    }

    public LinkMobileNumberLoginObserver(LinkMobileNumberFragment linkMobileNumberFragment, String value, boolean flag) {
        // Because each constructor fixes the id, the fragment cast in onChanged always matches the
        // constructor that was used.
        this.actionId = 0;
        this.fragment = linkMobileNumberFragment;
        this.value = value;
        this.flag = flag;
    }
}
