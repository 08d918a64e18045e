/*
 * Binds two captured objects to a one-argument callback and forwards them, together with the
 * incoming value, to a handler on ImageController, TravelProgramController or HailToAppController.
 * The selector decides which handler runs, and with it the types that all three arguments must
 * have, since each one is cast only in its own branch.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feed.GetTravelPrograms;

import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ZipOrTravelFunction implements Function1 {
    public final int selector;
    public final Object first;
    public final Object second;

    public ZipOrTravelFunction(Object first, Object second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            // The value must be a ZipEntry, second a ZipInputStream and first a CoroutineScope.
            case 0: return ImageController$decodeVehicleMarkerIconZip$1.decodeEntry((CoroutineScope) first, (ZipInputStream) second, (ZipEntry) value);
            case 1: return TravelProgramController$sendGetTravelProgramsRequest$2.onTravelProgramsResponse((TravelProgramController) first, (Calendar) second, (GetTravelPrograms) value);
            default: return HailToAppController.onPaymentFailedAction((HailToAppController$onPaymentFailed$dialogScreenReporter$1) first, (HailToAppController) second, (String) value);
        }
    }
}
