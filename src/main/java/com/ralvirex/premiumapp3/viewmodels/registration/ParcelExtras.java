/*
 * Static helpers that read typed values out of a Bundle or Intent, plus two small PackageManager
 * and SubscriptionManager wrappers. Each helper returns the plain Object, so callers must cast the
 * result. The typed getParcelable, getParcelableExtra, ApplicationInfoFlags and
 * getPhoneNumber(int) calls exist only from Android 13 (API 33), so on older releases these
 * helpers fail because the methods are missing.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionManager;

import com.google.android.gms.common.api.Status;
import com.talrono.judo3ds2.api.model.CRes;
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra;
import com.talrono.judokit.android.Judo;
import com.talrono.judokit.android.ui.cardentry.model.CardEntryOptions;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationContract;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationResult;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionContract;
import com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.CvcRecollectionResult;

public abstract class ParcelExtras {
    /**
     * Returns null when the bundle has no entry under the key.
     */
    public static Object getCres(Bundle bundle) {
        return bundle.getParcelable("CRES_KEY", CRes.class);
    }

    /**
     * The BACS and CVC result readers share one key. Only the class argument tells them apart, so
     * a reader must be used on an intent that carries its own result type.
     */
    public static Object getBacsMandateResult(Intent intent) {
        return intent.getParcelableExtra("extra_activity_result", BacsMandateConfirmationResult.class);
    }

    public static Object getCvcRecollectionResult(Intent intent) {
        return intent.getParcelableExtra("extra_activity_result", CvcRecollectionResult.class);
    }

    public static Object getAuthStatus(Bundle bundle) {
        return bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);
    }

    public static Object getConsentIntent(Bundle bundle) {
        return bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", Intent.class);
    }

    public static Object getChallengeExtraFromBundle(Bundle bundle) {
        return bundle.getParcelable("CHALLENGE_EXTRA_KEY", ChallengeExtra.class);
    }

    public static Object getChallengeExtra(Intent intent) {
        return intent.getParcelableExtra("CHALLENGE_EXTRA_KEY", ChallengeExtra.class);
    }

    public static Object getCardEntryOptions(Bundle bundle) {
        return bundle.getParcelable("com.talrono.judokit.android.cardEntryOptions", CardEntryOptions.class);
    }

    public static Object getJudoOptions(Intent intent) {
        return intent.getParcelableExtra("com.talrono.judokit.android.options", Judo.class);
    }

    /**
     * As with the results, both argument readers use the same key and differ only in the class
     * passed in.
     */
    public static Object getBacsMandateArgs(Intent intent) {
        return intent.getParcelableExtra("extra_activity_args", BacsMandateConfirmationContract.Args.class);
    }

    public static Object getCvcRecollectionArgs(Intent intent) {
        return intent.getParcelableExtra("extra_activity_args", CvcRecollectionContract.Args.class);
    }

    /**
     * Wraps a fixed flag value in the typed flags object taken by the long-based PackageManager
     * overloads that return ApplicationInfo.
     */
    public static PackageManager.ApplicationInfoFlags getMetaDataFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    /**
     * Reads the phone number for one subscription id rather than taking a subscription as a
     * parameter.
     */
    public static String getSimPhoneNumber(SubscriptionManager subscriptionManager) {
        // Integer.MAX_VALUE is the default subscription id
        return subscriptionManager.getPhoneNumber(Integer.MAX_VALUE);
    }
}
