/*
 * Supplies property values to a Lottie animation through SimpleLottieValueCallback, which Lottie
 * calls with frame information when it needs a value. Each instance captures the
 * LottieAnimationView and an id. getValue forwards both to one of nine static methods, three each
 * in ConfirmPickupFragment, LocationPickerFragment and PickupChoiceFragment, and returns that
 * method's result as the property value.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class PickupAnimationValueRouter implements SimpleLottieValueCallback {
    public final int id;
    public final LottieAnimationView animationView;

    @Override // com.airbnb.lottie.value.SimpleLottieValueCallback
    public final Object getValue(LottieFrameInfo lottieFrameInfo) {
        LottieAnimationView lottieAnimationView = this.animationView;
        // Ids 0 to 2 go to ConfirmPickupFragment, 3 to 5 to LocationPickerFragment, and 6, 7 and
        // any other value to PickupChoiceFragment. Within each group the order is fill, stroke,
        // dot.
        switch (id) {
            case 0:
                return ConfirmPickupFragment.getPinFillColour(lottieAnimationView, lottieFrameInfo);
            case 1:
                return ConfirmPickupFragment.getPinStrokeColour(lottieAnimationView, lottieFrameInfo);
            case 2:
                return ConfirmPickupFragment.getPinDotColour(lottieAnimationView, lottieFrameInfo);
            case 3:
                return LocationPickerFragment.getPinFillColour(lottieAnimationView, lottieFrameInfo);
            case 4:
                return LocationPickerFragment.getPinStrokeColour(lottieAnimationView, lottieFrameInfo);
            case 5:
                return LocationPickerFragment.getPinDotColour(lottieAnimationView, lottieFrameInfo);
            case 6:
                return PickupChoiceFragment.getPinFillColour(lottieAnimationView, lottieFrameInfo);
            case 7:
                return PickupChoiceFragment.getPinStrokeColour(lottieAnimationView, lottieFrameInfo);
            default:
                return PickupChoiceFragment.getPinDotColour(lottieAnimationView, lottieFrameInfo);
        }
    }

    public PickupAnimationValueRouter(LottieAnimationView lottieAnimationView, int i) {
        this.id = i;
        this.animationView = lottieAnimationView;
    }
}
