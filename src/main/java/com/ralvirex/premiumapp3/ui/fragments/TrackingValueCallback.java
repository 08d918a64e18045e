/*
 * Provides a second set of thirty one-argument callbacks for TrackingFragment, separate from
 * TrackingCallback. It covers driver location, vehicle and plate text, times, stage changes,
 * visibility flags, prices, footer styling, an avatar bitmap, text fields and an Intent. The index
 * set at construction picks one static fragment method, the value is cast to the type that method
 * takes, and its result is returned. Index numbers are independent of TrackingCallback's, so the
 * same number selects a different handler in each class.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;

import com.ralvirex.premiumapp3.feeddata.BookingContent;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

public final class TrackingValueCallback implements Function1 {
    public final int caseIndex;
    public final TrackingFragment fragment;

    public TrackingValueCallback(TrackingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseIndex) {
            case 0:
                // Triples arrive at 0 and 12 only, so a location Triple sent with index 12 passes
                // the cast and reaches the ETA handler.
                return TrackingFragment.updateDriverLocation(fragment, (Triple) value);
            case 1:
                return TrackingFragment.setVehicleText(fragment, (String) value);
            case 2:
                return TrackingFragment.setProgressColour(fragment, (Integer) value);
            case 3:
                // Pairs arrive at 3, 4, 7, 16, 17 and 18; the index alone separates pickup,
                // dropoff and wait times from price, extras and surcharge.
                return TrackingFragment.updatePickupTime(fragment, (Pair) value);
            case 4:
                return TrackingFragment.updateDropoffTime(fragment, (Pair) value);
            case 5:
                return TrackingFragment.setPlateText(fragment, (String) value);
            case 6:
                return TrackingFragment.handleStageChange(fragment, (BookingContent.StageType) value);
            case 7:
                return TrackingFragment.updateWaitTime(fragment, (Pair) value);
            case 8:
                return TrackingFragment.setRefreshEnabled(fragment, (Boolean) value);
            case 9:
                return TrackingFragment.setSupportVisible(fragment, (Boolean) value);
            case 10:
                return TrackingFragment.setChatVisible(fragment, (Boolean) value);
            case 11:
                return TrackingFragment.setNavigateVisible(fragment, (Boolean) value);
            case 12:
                return TrackingFragment.updateEta(fragment, (Triple) value);
            case 13:
                return TrackingFragment.setCompleteVisible(fragment, (Boolean) value);
            case 14:
                // Index 14 accepts any CharSequence, while 25 to 28 need a String and the default
                // needs a Spanned.
                return TrackingFragment.setNoteText(fragment, (CharSequence) value);
            case 15:
                // The Intent is only handed to the fragment's launchIntent method; this class
                // starts nothing itself.
                return TrackingFragment.launchIntent(fragment, (Intent) value);
            case 16:
                return TrackingFragment.updatePrice(fragment, (Pair) value);
            case 17:
                return TrackingFragment.updateExtras(fragment, (Pair) value);
            case 18:
                return TrackingFragment.updateSurcharge(fragment, (Pair) value);
            case 19:
                return TrackingFragment.setPaymentVisible(fragment, (Boolean) value);
            case 20:
                return TrackingFragment.setRatingVisible(fragment, (Boolean) value);
            case 21:
                return TrackingFragment.setInfoVisible(fragment, (Boolean) value);
            case 22:
                return TrackingFragment.setFooterRes(fragment, (Integer) value);
            case 23:
                return TrackingFragment.setFooterColour(fragment, (Integer) value);
            case 24:
                return TrackingFragment.setAvatar(fragment, (Bitmap) value);
            case 25:
                return TrackingFragment.setDescription(fragment, (String) value);
            case 26:
                return TrackingFragment.setSubtitle(fragment, (String) value);
            case 27:
                return TrackingFragment.setTitle(fragment, (String) value);
            case 28:
                return TrackingFragment.setCaption(fragment, (String) value);
            default:
                // Index 29 and any unmatched index, negative or above 29, cast the value to
                // Spanned.
                return TrackingFragment.setRichText(fragment, (Spanned) value);
        }
    }
}
