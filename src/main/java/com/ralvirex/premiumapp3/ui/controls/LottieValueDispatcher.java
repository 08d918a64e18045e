/*
 * Supplies values to Lottie animation properties: each instance holds an int and a case number,
 * and getValue either returns that int unchanged or asks a fragment's static helper to derive a
 * value from it and the current frame info.
 */
package com.ralvirex.premiumapp3.ui.controls;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment;

public final class LottieValueDispatcher implements SimpleLottieValueCallback {
    public final int caseIndex;
    public final int value;

    /**
     * The first argument is the stored value and the second the case number, the reverse of the
     * field order; for example, new LottieValueDispatcher(5, 3) stores 5 and routes to the
     * CurrentLocationFragment helper.
     */
    public LottieValueDispatcher(int i, int i2) {
        this.caseIndex = i2;
        this.value = i;
    }

    @Override
    public final Object getValue(LottieFrameInfo lottieFrameInfo) {
        switch (this.caseIndex) {
            // Cases 0 to 2 ignore the frame info and box the same constant on every frame.
            case 0:
                return Integer.valueOf(this.value);
            case 1:
                return Integer.valueOf(this.value);
            case 2:
                return Integer.valueOf(this.value);
            case 3:
                return CurrentLocationFragment.getLottieFrameValue(this.value, lottieFrameInfo);
            case 4:
                return LoadingFragment.getFirstFrameValue(this.value, lottieFrameInfo);
            case 5:
                return LoadingFragment.getSecondFrameValue(this.value, lottieFrameInfo);
            case 6:
                return LoadingFragment.getThirdFrameValue(this.value, lottieFrameInfo);
            case 7:
                return LoadingFragment.getFourthFrameValue(this.value, lottieFrameInfo);
            // Case 8 and any number outside 0 to 7 land here.
            default:
                return LoadingFragment.getFifthFrameValue(this.value, lottieFrameInfo);
        }
    }
}
