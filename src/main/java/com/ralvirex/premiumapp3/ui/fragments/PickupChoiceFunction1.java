/*
 * Kotlin one-argument callback that forwards a ColorStateList, an Integer or a Point into
 * PickupChoiceFragment, choosing the handler and the cast by the case number, and returns the
 * handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;
import android.graphics.Point;

import kotlin.jvm.functions.Function1;

public final class PickupChoiceFunction1 implements Function1 {
    public final int caseIndex;
    public final PickupChoiceFragment fragment;

    public PickupChoiceFunction1(PickupChoiceFragment pickupChoiceFragment, int i) {
        this.caseIndex = i;
        this.fragment = pickupChoiceFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return PickupChoiceFragment.onColorStateListChanged(this.fragment, (ColorStateList) obj);
            case 1:
                return PickupChoiceFragment.onIntegerChanged(this.fragment, (Integer) obj);
            // 2 and any other number besides 0 and 1 cast to Point, so passing another type throws
            // ClassCastException.
            default:
                return PickupChoiceFragment.onPointChanged(this.fragment, (Point) obj);
        }
    }
}
