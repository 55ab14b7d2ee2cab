/*
 * Relays two results of the mobile-number screen: id 0 delivers the mobile-verification reply and
 * any other id the OTP-request reply, each cast to its type and handed to the fragment.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.GetOTPResponse;
import com.renrirex.agristack.data.apimodel.MobileVerificationResponse;

public final class MobileNoObserver implements Observer<Object> {
    public final int actionId;
    public final MobileNoFragment fragment;

    public MobileNoObserver(MobileNoFragment mobileNoFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = mobileNoFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Only zero is tested, so ids such as 1 or 7 both select the OTP branch.
        if (this.actionId != 0) {
            MobileNoFragment.onGetOtpResponse(this.fragment, (GetOTPResponse) obj);
        } else {
            MobileNoFragment.onMobileVerificationResponse(this.fragment, (MobileVerificationResponse) obj);
        }
    }
}
