/*
 * Supplies a value on demand by calling one of two static BookingFragment factory methods, chosen
 * by the constructor's index.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class BookingSupplier implements Function0 {
    public final int caseIndex;
    public final BookingFragment fragment;

    public BookingSupplier(BookingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the summary text; every other index builds the empty state.
        switch (caseIndex) {
            case 0:
                return BookingFragment.createSummaryText(fragment);
            default:
                return BookingFragment.createEmptyState(fragment);
        }
    }
}
