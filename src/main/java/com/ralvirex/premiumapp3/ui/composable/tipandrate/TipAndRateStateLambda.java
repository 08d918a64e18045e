/*
 * A no-argument function with two roles. For variants 0 and 1 it reads a State holding a Bitmap
 * that may be null and returns it as a Compose ImageBitmap. For any other variant it calls
 * onDoneClicked on a TipAndRateCompleteViewModel and returns Unit.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import android.graphics.Bitmap;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TipAndRateStateLambda implements Function0 {
    public final int variant;
    public final Object captured;

    public TipAndRateStateLambda(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // The dialog's (0) and the summary's (1) driver image.
            case 0:
            case 1:
                Bitmap driverBitmap = (Bitmap) ((State) this.captured).getValue();
                // An empty state yields null rather than calling asImageBitmap, so whoever uses
                // the result must handle a missing image. The State is read again on each invoke,
                // so a later bitmap is picked up.
                return driverBitmap == null ? null : AndroidImageBitmap_androidKt.asImageBitmap(driverBitmap);
            default:
                ((TipAndRateCompleteViewModel) this.captured).onDoneClicked();
                return Unit.INSTANCE;
        }
    }
}
