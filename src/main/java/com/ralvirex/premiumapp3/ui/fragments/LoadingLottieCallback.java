/*
 * Implements two unrelated interfaces. As a Lottie value callback it forwards frame info to
 * LoadingFragment, and as an accessibility command it forwards to SideSheetBehavior. The target
 * must suit the interface in use, since each method casts it differently.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LoadingLottieCallback implements SimpleLottieValueCallback, AccessibilityViewCommand {
    public final Object target;
    /**
     * Forwarded unchanged as the second argument, and unlike the id fields elsewhere, it chooses
     * no branch.
     */
    public final int argument;

    public LoadingLottieCallback(Object obj, int i) {
        this.target = obj;
        this.argument = i;
    }

    @Override
    public Object getValue(LottieFrameInfo lottieFrameInfo) {
        return LoadingFragment.e((LoadingFragment) this.target, this.argument, lottieFrameInfo);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.argument, view, commandArguments);
    }
}
