/*
 * Captures two objects and, as a no-argument callback, passes them to one of four static handlers
 * chosen by the selector. Both objects are held as Object and cast in each branch. The argument
 * order differs between branches: the last branch expects the dialog fragment first and the
 * controller second, unlike branches 1 and 2.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment;

import kotlin.jvm.functions.Function0;

public final class TwoArgSupplier implements Function0 {
    public final int selector;
    public final Object first;
    public final Object second;

    public TwoArgSupplier(Object first, Object second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return SettingsController.ThemeColours.applyThemeColours((SettingsController) first, (SettingsController.ThemeColours) second);
            case 1: return AwaitingDriverController.showBookingScreen((AwaitingDriverController) first, (BookingContent) second);
            case 2: return PresentationController.showBookingContent((PresentationController) first, (BookingContent) second);
            default: return PresentationController.dismissCameraSheet((CameraBottomSheetDialogFragment) first, (PresentationController) second);
        }
    }
}
