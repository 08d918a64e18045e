/*
 * Adapts static two-argument methods to Kotlin's Function2, so one class can stand in for many
 * callbacks. The int given to the constructor picks which target invoke calls. Ids 0 and 1 serve a
 * vehicle specification comparison and a rating view binding. Id 2 onward, and every id not
 * listed, pass a Koin Scope and ParametersHolder to a Bootstrap factory, which matches the shape
 * of Koin's definition lambda. The id is fixed at construction, so an instance always calls the
 * same target.
 */
package com.ralvirex.premiumapp3.services;

import android.view.View;

import com.ralvirex.premiumapp3.services.data.VehicleSpecification;
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment;
import com.ralvirex.premiumapp3.utils.Bootstrap;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

// Routes each two-argument callback to its target by id.
public final class DefinitionDispatcher implements Function2 {
    /**
     * Selects the target in invoke. It is set once in the constructor and never changed, so an
     * instance behaves the same for its whole life.
     */
    public final int classId;

    /**
     * The id is not checked here. An unknown id is not rejected but later falls through to the
     * default branch.
     */
    public DefinitionDispatcher(int i) {
        this.classId = i;
    }

    /**
     * Casts both arguments to the types the chosen target takes and returns that target's result
     * unchanged. A caller passing the wrong types for the id gets a ClassCastException from the
     * cast, before the target runs.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.classId) {
            // Id 0 passes two VehicleSpecification values to the settings controller's comparison.
            case 0:
                return SettingsController.compareVehicleSpecifications((VehicleSpecification) first, (VehicleSpecification) second);
            // Id 1 is the only case whose first argument is not a Scope: it takes an Integer and
            // the View to bind.
            case 1:
                return RateFragment.bindRatingView((Integer) first, (View) second);
            // From here on, each id maps to one Bootstrap factory with the same Scope and
            // ParametersHolder pair. To add a factory, give it a new id and a new case, since
            // reusing a number would change what existing instances build.
            case 2:
                return Bootstrap.createAwaitingDriverController((Scope) first, (ParametersHolder) second);
            case 3:
                return Bootstrap.createPresentationController((Scope) first, (ParametersHolder) second);
            case 4:
                return Bootstrap.createFirebaseMsgController((Scope) first, (ParametersHolder) second);
            case 5:
                return Bootstrap.createBookingListController((Scope) first, (ParametersHolder) second);
            case 6:
                return Bootstrap.createWalletController((Scope) first, (ParametersHolder) second);
            case 7:
                return Bootstrap.createZoneDetectController((Scope) first, (ParametersHolder) second);
            case 8:
                return Bootstrap.createPermissionsController((Scope) first, (ParametersHolder) second);
            case 9:
                return Bootstrap.createSettingsController((Scope) first, (ParametersHolder) second);
            case 10:
                return Bootstrap.createOAuthController((Scope) first, (ParametersHolder) second);
            case 11:
                return Bootstrap.createScopedInstance((Scope) first, (ParametersHolder) second);
            case 12:
                return Bootstrap.createDefinitionInstance((Scope) first, (ParametersHolder) second);
            case 13:
                return Bootstrap.createGooglePayReadyService((Scope) first, (ParametersHolder) second);
            case 14:
                return Bootstrap.createFlightsController((Scope) first, (ParametersHolder) second);
            case 15:
                return Bootstrap.createRebookController((Scope) first, (ParametersHolder) second);
            case 16:
                return Bootstrap.createPayAtEndController((Scope) first, (ParametersHolder) second);
            case 17:
                return Bootstrap.createHailToAppController((Scope) first, (ParametersHolder) second);
            case 18:
                return Bootstrap.createStripeController((Scope) first, (ParametersHolder) second);
            case 19:
                return Bootstrap.createAddFavouriteController((Scope) first, (ParametersHolder) second);
            case 20:
                return Bootstrap.createAddressController((Scope) first, (ParametersHolder) second);
            case 21:
                return Bootstrap.createTravelProgramHailToAppController((Scope) first, (ParametersHolder) second);
            case 22:
                return Bootstrap.createExpiredCardController((Scope) first, (ParametersHolder) second);
            case 23:
                return Bootstrap.createPhoneController((Scope) first, (ParametersHolder) second);
            case 24:
                return Bootstrap.createUserProfileActionController((Scope) first, (ParametersHolder) second);
            case 25:
                return Bootstrap.createTipBooking((Scope) first, (ParametersHolder) second);
            case 26:
                return Bootstrap.createRateJourney((Scope) first, (ParametersHolder) second);
            case 27:
                return Bootstrap.createTipAndRateController((Scope) first, (ParametersHolder) second);
            case 28:
                return Bootstrap.createUpdateProfileController((Scope) first, (ParametersHolder) second);
            // Catches id 29 and every id not listed above, negative ones included. For example,
            // new DefinitionDispatcher(42) builds a login controller, so a mistyped id yields a
            // wrong object instead of an error.
            default:
                return Bootstrap.createLoginController((Scope) first, (ParametersHolder) second);
        }
    }
}
