/*
 * Binds a source object and an int code to a one-argument callback, then forwards each incoming
 * value together with both of them to one of three handlers chosen by the selector. The source is
 * stored as Object and cast back in each branch, so it must match the type that its selector
 * expects.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feeddata.BookingContent;

import kotlin.jvm.functions.Function1;

public final class ControllerFunction implements Function1 {
    public final int selector;
    public final int code;
    public final Object source;

    /**
     * Shortcut for selector 0, which needs a BookingListController source. The code becomes the
     * first argument of onBookingResponse.
     */
    public ControllerFunction(int code, BookingListController source) {
        this.selector = 0;
        this.code = code;
        this.source = source;
    }

    public ControllerFunction(Object source, int code, int selector) {
        this.selector = selector;
        this.source = source;
        this.code = code;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0: {
                BookingListController source = (BookingListController) this.source;
                GetAppBookingById id = (GetAppBookingById) value;
                return BookingListController$requestBooking$2.onBookingResponse(code, source, id);
            }
            case 1: return HailToAppController.onHailResult((HailToAppController) source, code, (String) value);
            // Any selector other than 0 or 1 lands here and requires a BookingContent source and a
            // GetCarDetails value.
            default: return ImageController.onCarDetailsLoaded((BookingContent) source, code, (GetCarDetails) value);
        }
    }
}
