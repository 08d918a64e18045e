/*
 * Acts as a one-argument Kotlin function for BookingListFragment: the final index set at
 * construction picks one of six static handlers, the value is cast to the type that handler takes,
 * and the handler's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class BookingListCallback implements Function1 {
    public final int caseIndex;
    public final BookingListFragment fragment;

    public BookingListCallback(BookingListFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A value of the wrong runtime type throws ClassCastException here; index 5 and any
        // unmatched index treat the value as an ArrayList.
        switch (caseIndex) {
            case 0:
                return BookingListFragment.onBookingSelected(fragment, (BookingContent) value);
            case 1:
                return BookingListFragment.renderState(fragment, (BookingListViewModel.State) value);
            case 2:
                return BookingListFragment.setEmptyRes(fragment, (Integer) value);
            case 3:
                return BookingListFragment.setRefreshing(fragment, (Boolean) value);
            case 4:
                return BookingListFragment.setListVisible(fragment, (Boolean) value);
            default:
                return BookingListFragment.setBookings(fragment, (ArrayList) value);
        }
    }
}
