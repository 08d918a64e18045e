/*
 * Collects thirty parameterless static actions from the payment, booking, settings, registration
 * and profile controllers behind one no-argument callback type. Instances carry only the selector,
 * so any two built with the same number behave identically and can stand in for each other. invoke
 * picks the branch, calls the static method with no arguments and returns its result as an Object.
 * Nothing is cached between calls, so each invoke runs the chosen action again.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.services.registration.EmailController;
import com.ralvirex.premiumapp3.services.registration.LoginController;
import com.ralvirex.premiumapp3.services.registration.PhoneController;
import com.ralvirex.premiumapp3.services.userprofile.UpdateProfileController;
import com.ralvirex.premiumapp3.services.userprofile.UserProfileController;
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipComposableKt;

import kotlin.jvm.functions.Function0;

public final class StaticSupplier implements Function0 {
    public final int selector;

    public StaticSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Values 0 to 28 select their own action. Every other value, whether negative or above 28,
        // runs TipComposableKt.emptyTipCardTitleAction.
        switch (selector) {
            case 0: return PaymentController.markPageLoadFinished();
            case 1: return PaymentController.PaymentWebClient.handleTimeout();
            case 2: return PlaceBookingController.runPlaceBooking();
            case 3: return PlaceBookingController.setNoBookingState();
            case 4: return PlaceBookingController.pollBookingStatus();
            case 5: return PresentationController.emptyPresentationAction();
            // Selectors 6 to 8 call static actions declared on the dialog reporter classes, with
            // no reporter instance involved.
            case 6: return PresentationController$showAccountDeletedDialog$dialogScreenReporter$1.positiveAction();
            case 7: return PresentationController$showAccountDeletedDialog$dialogScreenReporter$1.negativeAction();
            case 8: return PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1.dismissAction();
            case 9: return ProfileController.onProfileSaved();
            case 10: return ProfileController.onProfileSaveFailed();
            case 11: return RebookController.rebookAction();
            case 12: return SettingsController.refreshSettings();
            case 13: return SettingsController.resetSettings();
            case 14: return StagesController.refreshStages();
            case 15: return TipAndRateController.dismissTipAndRate();
            case 16: return TrackingController.runScheduledSnapToRoad();
            case 17: return VehicleController.refreshVehicles();
            // From selector 18 on, the targets are the registration and user profile controllers
            // imported from their own packages.
            case 18: return EmailController.emailFlow();
            case 19: return LoginController.createEmailParameters();
            case 20: return LoginController.createPhoneParameters();
            case 21: return LoginController.createOAuthParameters();
            case 22: return LoginController.getLoginFlow();
            case 23: return PhoneController.getPhoneFlowName();
            case 24: return UpdateProfileController.createUpdateProfileFlowName();
            case 25: return UpdateProfileController.createEmailParameters();
            case 26: return UpdateProfileController.createPhoneParameters();
            case 27: return UpdateProfileController.createOAuthParameters();
            case 28: return UserProfileController.createUserProfileFlowName();
            default: return TipComposableKt.emptyTipCardTitleAction();
        }
    }
}
