/*
 * Forwards activity results for ten receivers through one callback class. The constructor stores
 * an untyped target and an id, and onActivityResult casts both the target and the result to the
 * types the id implies before calling a static handler. Ids 0 to 5 reach app fragments with an
 * ActivityResult; the remaining ids reach Stripe Google Pay and 3DS2 classes with their own result
 * types.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddMyPosCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.PreviousLoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserVerifyFragment;
import com.google.android.gms.wallet.contract.ApiTaskResult;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.googlepaylauncher.GooglePayLauncherActivity;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncherActivity;
import com.stripe.android.payments.PaymentFlowResult;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity;

public final class ActivityResultForwarder implements ActivityResultCallback {
    public final int id;
    /**
     * Declared as Object so one class can hold fragments, activities or a
     * GooglePayLauncher.ResultCallback. The id must match the real target type, or the cast in
     * onActivityResult throws ClassCastException.
     */
    public final Object target;

    public ActivityResultForwarder(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Object receiver = this.target;
        // Both casts depend on the id. For 6 the target is a GooglePayLauncher.ResultCallback and
        // the result a GooglePayLauncher.Result; for 7 and 8 the result is an ApiTaskResult. Any
        // id from 9 up, or below 0, is treated as a Stripe3ds2TransactionActivity receiving
        // PaymentFlowResult.Unvalidated.
        switch (id) {
            case 0:
                PaymentSummaryFragment.handlePaymentResult((PaymentSummaryFragment) receiver, (ActivityResult) obj);
                break;
            case 1:
                AddMyPosCardFragment.handleCardResult((AddMyPosCardFragment) receiver, (ActivityResult) obj);
                break;
            case 2:
                LoginPageFragment.handleSignInResult((LoginPageFragment) receiver, (ActivityResult) obj);
                break;
            case 3:
                PreviousLoginPageFragment.handleSignInResult((PreviousLoginPageFragment) receiver, (ActivityResult) obj);
                break;
            case 4:
                ValidationCodeFragment.handleCodeResult((ValidationCodeFragment) receiver, (ActivityResult) obj);
                break;
            case 5:
                UserVerifyFragment.handleVerifyResult((UserVerifyFragment) receiver, (ActivityResult) obj);
                break;
            case 6:
                GooglePayLauncher.a((GooglePayLauncher.ResultCallback) receiver, (GooglePayLauncher.Result) obj);
                break;
            case 7:
                GooglePayLauncherActivity.k((GooglePayLauncherActivity) receiver, (ApiTaskResult) obj);
                break;
            case 8:
                GooglePayPaymentMethodLauncherActivity.k((GooglePayPaymentMethodLauncherActivity) receiver, (ApiTaskResult) obj);
                break;
            default:
                Stripe3ds2TransactionActivity.k((Stripe3ds2TransactionActivity) receiver, (PaymentFlowResult.Unvalidated) obj);
                break;
        }
    }
}
