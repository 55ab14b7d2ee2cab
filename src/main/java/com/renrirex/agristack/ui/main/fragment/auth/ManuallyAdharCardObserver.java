/*
 * Handles results for the manual Aadhaar screen: two separate Aadhaar-verification streams and one
 * OTP-request stream, told apart by the id the observer was built with.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import androidx.lifecycle.Observer;

import com.renrirex.agristack.data.apimodel.AadhaarVerificationResponse;
import com.renrirex.agristack.data.apimodel.GetOTPResponse;

public final class ManuallyAdharCardObserver implements Observer<Object> {
    public final int actionId;
    public final ManuallyAdharCardFragment fragment;

    public ManuallyAdharCardObserver(ManuallyAdharCardFragment manuallyAdharCardFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = manuallyAdharCardFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int actionId = this.actionId;
        // Ids 0 and 1 receive the same response type but go to different handlers, so only the id
        // keeps the two verification results apart.
        if (actionId == 0) {
            ManuallyAdharCardFragment.onFirstAadhaarVerificationResponse(this.fragment, (AadhaarVerificationResponse) obj);
        } else if (actionId == 1) {
            ManuallyAdharCardFragment.onSecondAadhaarVerificationResponse(this.fragment, (AadhaarVerificationResponse) obj);
        } else {
            ManuallyAdharCardFragment.onGetOtpResponse(this.fragment, (GetOTPResponse) obj);
        }
    }
}
