/*
 * Binds a no-argument callback to a target object whose class depends on the id, covering
 * favourite editing, pay-at-end handling, bad-network timers, current location, Stripe payment and
 * travel-program flows.
 */
package com.ralvirex.premiumapp3.viewmodels;

import kotlin.jvm.functions.Function0;

public final class ViewModelHolderFunction implements Function0 {
    // Selects which callback this instance forwards to.
    public final int id;
    /**
     * Typed as Object so one class can hold unrelated targets; the matching cast only happens
     * inside invoke, so pairing id 2 with a PayAtEndViewModel constructs fine but throws
     * ClassCastException when invoked.
     */
    public final Object target;

    public ViewModelHolderFunction(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return EditFavouriteViewModel$onAddressLayoutClicked$1.run((EditFavouriteViewModel) this.target);
            case 1:
                return PayAtEndViewModel$handle$2.run((PayAtEndViewModel) this.target);
            case 2:
                return BadNetworkViewModel.runStartTimerCallback((BadNetworkViewModel) this.target);
            case 3:
                return CurrentLocationViewModel.runCallback((CurrentLocationViewModel) this.target);
            case 4:
                // Unlike the other cases, this target is the payment-failed dialog reporter object
                // rather than a view model.
                return PayAtEndViewModel.reportDialogScreen((PayAtEndViewModel$onPaymentFailed$dialogScreenReporter$1) this.target);
            case 5:
                return StripeTakePaymentViewModel.runCallback((StripeTakePaymentViewModel) this.target);
            case 6:
                return TravelProgramQuestionsViewModel.runCallback((TravelProgramQuestionsViewModel) this.target);
            default:
                return TravelProgramViewModel.resolveFlow((TravelProgramViewModel) this.target);
        }
    }
}
