/*
 * Routes an activity result to one of three static handlers picked by the integer given at
 * construction, so one class serves several result launchers without holding any fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

public final class ActivityResultRouter implements ActivityResultCallback {
    public final int id;

    public ActivityResultRouter(int i) {
        this.id = i;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Ids other than 0 and 1, negatives included, reach LoginButton.c; a result of another
        // type throws ClassCastException at the cast.
        switch (id) {
            case 0:
                PayAtEndFragment.onPaymentActivityResult((ActivityResult) obj);
                return;
            case 1:
                PlaceBookingFragment.onBookingActivityResult((ActivityResult) obj);
                return;
            default:
                LoginButton.c((CallbackManager.ActivityResultParameters) obj);
                return;
        }
    }
}
