/*
 * Routes touch events on form fields back to one of two fragments. The handler is chosen by an
 * integer fixed at construction, and that handler's result is returned, so it decides whether the
 * touch is consumed.
 */
package com.renrirex.agristack.ui.main.fragment.auth;

import android.view.MotionEvent;
import android.view.View;

import com.renrirex.agristack.ui.base.BaseFragment;
import com.renrirex.agristack.ui.main.fragment.dashboard.ProfileFragment;

public final class BaseFragmentTouchListener implements View.OnTouchListener {
    public final int actionId;
    public final BaseFragment fragment;

    public BaseFragmentTouchListener(BaseFragment baseFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = baseFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A nonzero id needs the stored fragment to be a ProfileFragment and zero needs a
        // BankDetailFragment, otherwise the cast throws ClassCastException.
        if (this.actionId != 0) {
            return ProfileFragment.onFieldTouch((ProfileFragment) this.fragment, view, motionEvent);
        }
        return BankDetailFragment.onFieldTouch((BankDetailFragment) this.fragment, view, motionEvent);
    }
}
