/*
 * Implements LiveData's Observer once for many screens. The id picks a static handler, and
 * onChanged passes it the captured component and the new value, cast to that handler's types. The
 * component is held as a KoinComponent, so any target must implement that interface and also be
 * the exact class its id expects. Most cases react to Unit events, ids 8 and 10 take Boolean
 * values, and id 1 takes an OAuth register result.
 */
package com.ralvirex.premiumapp3.services.registration;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.dialogs.FavouriteReminderDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.ValidateVehicleErrorDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.EmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;

import kotlin.Unit;

import org.koin.core.component.KoinComponent;

// Routes a LiveData change to the component handler chosen by id.
public final class LiveDataObserver implements Observer {
    /**
     * Chooses the handler. Ids 0 to 10 have their own case, and 11 and all other values reach the
     * validation code view model.
     */
    public final int classId;
    /**
     * Both fragments and view models sit behind this field, and the cast in each case narrows it.
     * For example, passing a BookingFragment with id 6 throws ClassCastException on the first
     * change.
     */
    public final KoinComponent component;

    @Override
    public final void onChanged(Object value) {
        switch (this.classId) {
            case 0:
                LoginController.onPopToBase((LoginController) this.component, (Unit) value);
                return;
            case 1:
                OAuthController.onRegisterObserverChanged((OAuthController) this.component, (OAuthController.RegisterProviderResult) value);
                return;
            case 2:
                FavouriteReminderDialogFragment.onDismissEvent((FavouriteReminderDialogFragment) this.component, (Unit) value);
                return;
            case 3:
                PayAtEndDialogFragment.onDismissEvent((PayAtEndDialogFragment) this.component, (Unit) value);
                return;
            case 4:
                ValidateVehicleErrorDialogFragment.onDismissEvent((ValidateVehicleErrorDialogFragment) this.component, (Unit) value);
                return;
            case 5:
                BookingFragment.onBookingEvent((BookingFragment) this.component, (Unit) value);
                return;
            case 6:
                DrawerFragment.onDrawerEvent((DrawerFragment) this.component, (Unit) value);
                return;
            case 7:
                EmailFragment.onEmailEvent((EmailFragment) this.component, (Unit) value);
                return;
            // Ids 8 and 10 carry a Boolean. A null value would pass the cast and reach the handler
            // as null.
            case 8:
                SetPasswordFragment.onPasswordStateChanged((SetPasswordFragment) this.component, (Boolean) value);
                return;
            case 9:
                TipAndRateDialogFragment.onDismissEvent((TipAndRateDialogFragment) this.component, (Unit) value);
                return;
            case 10:
                PasswordLoginViewModel.onPasswordErrorChanged((PasswordLoginViewModel) this.component, (Boolean) value);
                return;
            default:
                ValidationCodeViewModel.onValidationCodeError((ValidationCodeViewModel) this.component, (Unit) value);
                return;
        }
    }

    public LiveDataObserver(KoinComponent koinComponent, int i) {
        this.classId = i;
        this.component = koinComponent;
    }
}
