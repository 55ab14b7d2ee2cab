/*
 * Observes two LiveData streams of the email screen with one class: id 0 delivers
 * mobile-verification results and any other id delivers OTP-request results, each cast and handed
 * to the fragment.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.GetOTPResponse;
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse;

public final class EmailFragmentObserver implements Observer<Object> {
    public final int actionId;
    public final EmailFragment fragment;

    public EmailFragmentObserver(EmailFragment emailFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = emailFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The emitted object must match the chosen branch's type; a mismatched non-null value
        // throws ClassCastException, while null passes the cast and reaches the handler.
        if (this.actionId != 0) {
            EmailFragment.onGetOtpResponse(this.fragment, (GetOTPResponse) obj);
        } else {
            EmailFragment.onMobileVerificationResponse(this.fragment, (MobileVerificationResponse) obj);
        }
    }
}
