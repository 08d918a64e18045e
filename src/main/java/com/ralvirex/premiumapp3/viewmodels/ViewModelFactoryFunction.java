/*
 * Supplies default flow and screen names for many view models through one stateless Function0, so
 * a name can be passed wherever a no-argument supplier is expected and is only fetched when
 * invoked. Each id from 0 to 28 calls a different static getter, and the default branch covers a
 * thirtieth. Nothing is cached here, so every invoke calls the getter again.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryFunction implements Function0 {
    // Selects which function this instance forwards to.
    public final int id;

    public ViewModelFactoryFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        // Ids are grouped by view model, usually a flow-name getter beside a screen-name getter,
        // so 9 and 10 both belong to EditFavouriteViewModel; reordering cases changes what
        // existing ids return.
        switch (this.id) {
            case 0:
                return AddViaViewModel.getDefaultScreenName();
            case 1:
                return BookingViewModel.getDefaultScreenName();
            case 2:
                return BookingViewModel.getDefaultFlowName();
            case 3:
                return ConfirmFavouriteViewModel.getDefaultFlowName();
            case 4:
                return ConfirmFavouriteViewModel.getDefaultScreenName();
            case 5:
                return CurrentLocationViewModel.getDefaultScreenName();
            // Ids 6, 19 and 20 read screen names from nested helper classes of their view models
            // rather than from the view model itself.
            case 6:
                return CurrentLocationViewModel$showViaHighlight$1.getScreenName();
            case 7:
                return DriverNoteViewModel.defaultFlow();
            case 8:
                return DriverNoteViewModel.defaultScreenName();
            case 9:
                return EditFavouriteViewModel.getDefaultFlowName();
            case 10:
                return EditFavouriteViewModel.getDefaultScreenName();
            case 11:
                return FavouriteLocationPickerViewModel.getDefaultFlowName();
            case 12:
                return FavouriteLocationPickerViewModel.getDefaultScreenName();
            case 13:
                return FavouriteSavedViewModel.getDefaultFlowName();
            case 14:
                return FavouriteSavedViewModel.getDefaultScreenName();
            case 15:
                return FavouritesListViewModel.getDefaultFlowName();
            case 16:
                return FavouritesListViewModel.getDefaultScreenName();
            case 17:
                return PayAtEndViewModel.getDefaultFlowName();
            case 18:
                return PayAtEndViewModel.getDefaultScreenName();
            case 19:
                return PayAtEndViewModel$onPaymentFailed$dialogScreenReporter$1.getScreenName();
            case 20:
                return PayAtEndViewModel$onPaymentSuccessful$dialogScreenReporter$1.getScreenName();
            case 21:
                return PickupChoiceViewModel.getDefaultFlowName();
            case 22:
                return PickupChoiceViewModel.getDefaultScreenName();
            case 23:
                return PromoChoiceViewModel.getDefaultFlowName();
            case 24:
                return PromoChoiceViewModel.getDefaultScreenName();
            case 25:
                return PromotionViewModel.getBookingFlow();
            case 26:
                return PromotionViewModel.getScreenNameText();
            case 27:
                return SelectPickupDateViewModel.bookingFlowName();
            case 28:
                return SelectPickupDateViewModel.scheduleScreenName();
            // Id 29 and every unlisted id, negatives included, return StripeTakePaymentViewModel's
            // default screen name.
            default:
                return StripeTakePaymentViewModel.getDefaultScreenName();
        }
    }
}
