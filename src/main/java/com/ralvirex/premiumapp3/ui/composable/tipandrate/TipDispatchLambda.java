/*
 * Maps an integer variant to one of thirty no-argument static calls spread across tipping
 * composables, a highlight builder, fragments, utilities and view models, and returns whatever the
 * chosen call returns. Only the variant is stored, so one class serves every caller that needs a
 * Function0 with nothing captured. The index alone decides both the target and the type of the
 * result the caller gets back.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate;

import com.ralvirex.premiumapp3.ui.controls.HighlightView;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment;
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment;
import com.ralvirex.premiumapp3.utils.RalvirexIcons;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.DrawerManager;
import com.ralvirex.premiumapp3.utils.TaskClientBuilder;
import com.ralvirex.premiumapp3.viewmodels.AboutViewModel;
import com.ralvirex.premiumapp3.viewmodels.AddFavouriteAddressViewModel;
import com.ralvirex.premiumapp3.viewmodels.AddViaViewModel;

import kotlin.jvm.functions.Function0;

public final class TipDispatchLambda implements Function0 {
    /**
     * This is the only state. It is read on each invoke, so a given instance always dispatches to
     * the same target.
     */
    public final int variant;

    public TipDispatchLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Dispatch is by position. For example, new TipDispatchLambda(19).invoke() calls
        // Bus.createEventBus(), while 29, or any value above 28 or below 0, reaches the default
        // and returns AddViaViewModel.defaultFlowName(). Inserting or renumbering a case shifts
        // every later target, so callers built with an existing index would call a different
        // method with no compile error.
        switch (this.variant) {
            // Variants 0 to 5 go to TipComposableKt, and 6 and 7 go to HighlightView.Builder.
            case 0:
                return TipComposableKt.emptyTipToSelectAction();
            case 1:
                return TipComposableKt.emptyContentAction();
            case 2:
                return TipComposableKt.emptyLoadingButtonAction();
            case 3:
                return TipComposableKt.emptyDisplayCustomTipAction();
            case 4:
                return TipComposableKt.emptyTipCardAction();
            case 5:
                return TipComposableKt.emptyTipEntryAction();
            case 6:
                return HighlightView.Builder.defaultTargetListener();
            case 7:
                return HighlightView.Builder.defaultDismissListener();
            // Variants 8 to 16 go to fragment classes, 17 and 18 to RalvirexIcons, 19 to Bus, 20
            // and 21 to DrawerManager, and 22 to 24 to TaskClientBuilder.
            case 8:
                return ApplyRewardFragment.emptyUnitValue();
            case 9:
                return ApplyRewardFragment.bookingConfigurationFlow();
            case 10:
                return ApplyRewardFragment.rewardScreenName();
            case 11:
                return BookingConfirmationFragment.defaultFlowName();
            case 12:
                return BookingConfirmationFragment.defaultScreenName();
            case 13:
                return PlaceBookingFragment.defaultScreenName();
            case 14:
                return StageLocationPickerFragment.defaultScreenName();
            case 15:
                return UpdateAddressFragment.defaultFlowName();
            case 16:
                return UpdateAddressFragment.defaultScreenName();
            case 17:
                return RalvirexIcons.createCharacters();
            case 18:
                return RalvirexIcons.Icon.createInstance();
            case 19:
                return Bus.createEventBus();
            case 20:
                return DrawerManager.defaultFlowName();
            case 21:
                return DrawerManager.defaultScreenName();
            case 22:
                return TaskClientBuilder.defaultClient();
            case 23:
                return TaskClientBuilder.defaultExecutor();
            case 24:
                return TaskClientBuilder.defaultCallback();
            // Variants 25 to 28, together with the default, go to view model classes.
            case 25:
                return AboutViewModel.sideMenuFlow();
            case 26:
                return AboutViewModel.aboutScreenName();
            case 27:
                return AddFavouriteAddressViewModel.defaultFlowName();
            case 28:
                return AddFavouriteAddressViewModel.defaultScreenName();
            default:
                return AddViaViewModel.defaultFlowName();
        }
    }
}
