/*
 * Turns a PresentationController into a no-argument callback that opens one of nineteen screens.
 * Each screen is a static PresentationController method that takes the controller. Only the
 * selector stored at construction varies between instances, so this one class covers every
 * screen-opening callback, and the handler's return value is passed back as an Object.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class PresentationSupplier implements Function0 {
    public final int selector;
    public final PresentationController controller;

    public PresentationSupplier(PresentationController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Selectors are not range-checked. Values 0 to 17 map one-to-one to a screen, and anything
        // else, for example 18, 25 or -1, opens the contact screen.
        switch (selector) {
            case 0: return PresentationController.showMainScreen(controller);
            case 1: return PresentationController.showSettingsScreen(controller);
            case 2: return PresentationController.showPaymentScreen(controller);
            case 3: return PresentationController.showProfileScreen(controller);
            case 4: return PresentationController.showBookingScreen(controller);
            case 5: return PresentationController.showHistoryScreen(controller);
            case 6: return PresentationController.showFavouritesScreen(controller);
            case 7: return PresentationController.showHelpScreen(controller);
            case 8: return PresentationController.showAboutScreen(controller);
            case 9: return PresentationController.showTermsScreen(controller);
            case 10: return PresentationController.showPrivacyScreen(controller);
            case 11: return PresentationController.showTrackingScreen(controller);
            case 12: return PresentationController.showLoginScreen(controller);
            case 13: return PresentationController.showRegistrationScreen(controller);
            case 14: return PresentationController.showWalletScreen(controller);
            case 15: return PresentationController.showPromotionsScreen(controller);
            case 16: return PresentationController.showNotificationsScreen(controller);
            case 17: return PresentationController.showReceiptScreen(controller);
            default: return PresentationController.showContactScreen(controller);
        }
    }
}
