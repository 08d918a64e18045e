/*
 * Adapts thirty unrelated static handlers to the single-argument Function1 interface, so one class
 * can serve wherever a one-argument callback is expected. The int given at construction is stored
 * once and decides, on every invoke call, which handler receives the argument. The instance holds
 * no other state. The argument is cast to the type the chosen handler takes, and the handler's
 * return value is passed back as an Object.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.feed.cache.BaseCheckCacheOld;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;
import com.ralvirex.premiumapp3.feeddata.GeocodeAddress;
import com.ralvirex.premiumapp3.services.AddressController;
import com.ralvirex.premiumapp3.services.AppUpdateController;
import com.ralvirex.premiumapp3.services.EventController;
import com.ralvirex.premiumapp3.services.PlaceBookingController;
import com.ralvirex.premiumapp3.services.PresentationController;
import com.ralvirex.premiumapp3.services.ProfileController;
import com.ralvirex.premiumapp3.services.TrackingController;
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.utils.Bootstrap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

import org.koin.dsl.ScopeDSL;

public final class IndexedFunction1 implements Function1 {
    /**
     * Fixed at construction. Values 0 through 28 each map to their own case, and every other
     * value, including negatives and numbers above 28, falls through to the default branch.
     */
    public final int selector;

    public IndexedFunction1(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {
        // Each branch casts before its handler runs, so an argument of the wrong type throws
        // ClassCastException instead of reaching the handler. A null argument passes every cast.
        switch (selector) {
            // Selectors 0 and 1 both take a LatLng but call toCoordinateText on two different
            // companions, so swapping them changes which one formats the point.
            case 0: return GetPointSnapToRoad.Companion.toCoordinateText((LatLng) value);
            case 1: return GetRouteSnapToRoad.Companion.toCoordinateText((LatLng) value);
            case 2: return BaseCheckCacheOld.handleDeferred((Deferred) value);
            case 3: return AddressController.handleGeocodeAddress((GeocodeAddress) value);
            case 4: return AppUpdateController.handleUpdateInfo((AppUpdateInfo) value);
            case 5: return EventController.handleAppEvent((AppEvent) value);
            case 6: return EventController.processAppEvent((AppEvent) value);
            case 7: return PlaceBookingController.handleConfirmOfferResult((AppConfirmOffer) value);
            case 8: return PresentationController.onTextEntered((String) value);
            case 9: return PresentationController.onTextConfirmed((String) value);
            case 10: return ProfileController.onSaveProfileResponse((SaveProfile) value);
            case 11: return TrackingController.onActiveRouteResponse((GetGoogleRoute) value);
            case 12: return TrackingController.onConfirmedRouteResponse((GetGoogleRoute) value);
            case 13: return TrackingController.onPointSnapToRoadResponse((GetPointSnapToRoad) value);
            case 14: return FavouritesListRecyclerAdapter.isBookingFavourite((FavouriteAddress) value);
            case 15: return SwipeLayout.onActionIgnored((Integer) value);
            case 16: return PlaceBookingFragment.onStringReceived((String) value);
            case 17: return PlaceBookingFragment.onStringConfirmed((String) value);
            // Selectors 18 to 28 and the default all hand a Koin ScopeDSL or Module to Bootstrap.
            // The two argument kinds alternate, so each selector must be paired with a value of
            // the matching type.
            case 18: return Bootstrap.registerHailToAppController((ScopeDSL) value);
            case 19: return Bootstrap.registerRebookController((ScopeDSL) value);
            case 20: return Bootstrap.declareFlightsScope((org.koin.core.module.Module) value);
            case 21: return Bootstrap.declareTravelProgramScopes((org.koin.core.module.Module) value);
            case 22: return Bootstrap.declareOAuthScope((org.koin.core.module.Module) value);
            case 23: return Bootstrap.registerTippingBeans((ScopeDSL) value);
            case 24: return Bootstrap.declareEmailScope((org.koin.core.module.Module) value);
            case 25: return Bootstrap.declareControllers((org.koin.core.module.Module) value);
            case 26: return Bootstrap.registerAwaitingDriverController((ScopeDSL) value);
            case 27: return Bootstrap.declareUserProfileScopes((org.koin.core.module.Module) value);
            case 28: return Bootstrap.registerFlightsController((ScopeDSL) value);
            // Reached by selector 29 and by any value outside 0 to 28. For example, 30 and -1 both
            // call registerAddFavouriteController with a ScopeDSL.
            default: return Bootstrap.registerAddFavouriteController((ScopeDSL) value);
        }
    }
}
