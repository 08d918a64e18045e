/*
 * Works as a lookup table of no-argument name suppliers: ids 0 to 28 each call one static
 * flow-name or screen-name getter on tracking, travel-program, vehicle-detail, dialog, hail-to-app
 * and payment-method view models, and any other id returns the sign-up flow from
 * AddPaymentRegisterCardViewModel. The class holds only its id, so an instance carries no other
 * state, and each invoke fetches the value again. Ids are positional, so inserting a case shifts
 * every later mapping and changes what existing callers receive.
 */
package com.ralvirex.premiumapp3.viewmodels;

import com.ralvirex.premiumapp3.viewmodels.dialogs.CallBookingDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.FavouriteReminderDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.MissingCardDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.PayAtEndDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.dialogs.ValidateVehicleErrorDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.InTaxiViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel;
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.ValidateVehicleViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1;
import com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelInitializerFunction implements Function0 {
    // Selects which function this instance forwards to.
    public final int id;

    /**
     * Any int is accepted; ids outside 0 to 28 are not rejected but reach the default branch.
     */
    public ViewModelInitializerFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        // Cases follow package order: 0 to 4 target classes in this package, 5 to 12 the dialogs
        // package, 13 to 20 hail-to-app, 21 to 28 payment methods, and the default the
        // registration package.
        switch (this.id) {
            case 0:
                return TrackingViewModel.getDefaultScreenName();
            case 1:
                return TravelProgramQuestionsViewModel.getDefaultScreenName();
            case 2:
                return TravelProgramViewModel.travelProgramScreenName();
            case 3:
                return VehicleDetailViewModel.getBookingConfigurationFlow();
            case 4:
                return VehicleDetailViewModel.getVehicleDetailsScreenName();
            // Most dialog view models expose a flow and a screen name on adjacent ids, such as 5
            // and 6 for CallBookingDialogViewModel, while 7 and 8 each supply only a screen name.
            case 5:
                return CallBookingDialogViewModel.getDefaultFlowName();
            case 6:
                return CallBookingDialogViewModel.getDefaultScreenName();
            case 7:
                return FavouriteReminderDialogViewModel.getDefaultScreenName();
            case 8:
                return MissingCardDialogViewModel.getDefaultScreenName();
            case 9:
                return PayAtEndDialogViewModel.getDefaultFlowName();
            case 10:
                return PayAtEndDialogViewModel.getDefaultScreenName();
            case 11:
                return ValidateVehicleErrorDialogViewModel.defaultFlowName();
            case 12:
                return ValidateVehicleErrorDialogViewModel.defaultScreenName();
            case 13:
                return AllDoneViewModel.getDefaultFlowName();
            case 14:
                return AllDoneViewModel.getDefaultScreenName();
            case 15:
                return InTaxiViewModel.getFlowNameValue();
            case 16:
                return InTaxiViewModel.getScreenNameValue();
            case 17:
                return PaymentSummaryViewModel.getDefaultFlowName();
            case 18:
                return PaymentSummaryViewModel.getDefaultScreenName();
            case 19:
                return ValidateVehicleViewModel.getDefaultFlowName();
            case 20:
                return ValidateVehicleViewModel.getDefaultScreenName();
            case 21:
                return AddAccountViewModel.getScreenNameValue();
            case 22:
                return AddCardViewModel.getDefaultScreenName();
            case 23:
                return AddMyPosCardViewModel.screenNameText();
            case 24:
                return AddPayPalAccountViewModel.screenNameText();
            case 25:
                return AddStripeCardViewModel.defaultScreenName();
            case 26:
                return SelectPaymentViewModel.getDefaultScreenName();
            // Ids 27 and 28 take screen names from the two swipe-removal dialog reporter classes
            // of SelectPaymentViewModel, not from the view model itself.
            case 27:
                return SelectPaymentViewModel$onSwipeRemovePayAtEnd$dialogScreenReporter$1.getScreenName();
            case 28:
                return SelectPaymentViewModel$onSwipeValidRemove$dialogScreenReporter$1.getScreenName();
            default:
                return AddPaymentRegisterCardViewModel.getSignUpFlow();
        }
    }
}
