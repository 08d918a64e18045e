/*
 * Stores one object of varying type and, as a no-argument callback, hands it to one of seven
 * static handlers chosen by the selector. The target is kept as Object and cast only inside the
 * chosen branch. The constructor therefore accepts anything, and a mismatch surfaces only when
 * invoke runs, as a ClassCastException.
 */
package com.ralvirex.premiumapp3.services;

import androidx.activity.result.ActivityResult;

import com.ralvirex.premiumapp3.feed.GetBlobPreference;
import com.talrono.judokit.android.model.JudoPaymentResult;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    public final int selector;
    public final Object target;

    public ResultSupplier(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return ImageController.VehicleImageTarget.onImageTargetReady((ImageController.VehicleImageTarget) target);
            case 1: return PaymentController.handleCardTransactionResult((JudoPaymentResult) target);
            case 2: return PaymentController.handleGooglePayActivityResult((ActivityResult) target);
            case 3: return PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1.reportFlow((AnalyticsController.FLOW) target);
            case 4: return SettingsController.onBlobPreferenceResponse((GetBlobPreference) target);
            case 5: return TravelProgramController.refreshTravelPrograms((TravelProgramController) target);
            // Reached for selector 6 and for any unmatched value, so the target must then be a
            // ZoneDetectController.
            default: return ZoneDetectController.resolveZoneDetect((ZoneDetectController) target);
        }
    }
}
