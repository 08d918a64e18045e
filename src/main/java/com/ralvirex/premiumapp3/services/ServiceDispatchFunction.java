/*
 * Pairs a stored target with each incoming value and forwards both to one of seven controller
 * handlers chosen by the selector. Target and value are cast in each branch, so the selector fixes
 * the types both must have, and the handler's result is returned as is. A mismatch is detected
 * only when invoke runs.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Location;

import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.SearchBestOffer;
import com.ralvirex.premiumapp3.feed.StripeCreateSetupIntent;
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.AppPreferencesResult;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.services.data.BlobPreference;

import kotlin.jvm.functions.Function1;

public final class ServiceDispatchFunction implements Function1 {
    public final int selector;
    public final Object target;

    public ServiceDispatchFunction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0: return TravelProgramController$validateTravelProgram$2.onValidateResponse((TravelProgramController) target, (ValidateTravelProgramQA) value);
            // Here the target is an Android Location and the value a GeocodeAddress, passed in
            // that order.
            case 1: return AddressController.onReverseGeocodeResult((Location) target, (GeocodeAddress) value);
            case 2: return EventController.onEventBookingResponse((AppEvent) target, (GetAppBookingById) value);
            case 3: return PlaceBookingController.confirmOfferAfterWarning((SearchBestOffer) target, (String) value);
            // The target is itself a Function1, passed together with the text to
            // PresentationController.invokeWithText.
            case 4: return PresentationController.invokeWithText((Function1) target, (String) value);
            case 5: return SettingsController.applyBlobPreference((AppPreferencesResult) target, (BlobPreference) value);
            // Any selector above 5 or below 0 routes here and needs a StripeController target and
            // a StripeCreateSetupIntent value.
            default: return StripeController.onSetupIntentCreated((StripeController) target, (StripeCreateSetupIntent) value);
        }
    }
}
