/*
 * Turns one View.OnClickListener class into many click callbacks. The constructor captures two
 * objects and an id, and onClick casts them to the types the chosen static handler takes and
 * forwards them with the clicked view. Ids 0 to 5 reach app screens and dialogs. Ids 6 to 10, and
 * any other id, reach static methods of library classes such as Snackbar, ChallengeActivity and
 * the payment adapters. Each case returns right after its handler, so exactly one handler runs per
 * click.
 */
package com.ralvirex.premiumapp3.services.registration;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding;
import com.ralvirex.premiumapp3.databinding.PasswordBinding;
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding;
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment;
import com.google.android.material.snackbar.Snackbar;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerItem;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.stripe.android.stripe3ds2.views.ChallengeActivity;
import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.view.AddPaymentMethodListAdapter;
import com.stripe.android.view.PaymentMethodsAdapter;
import com.stripe.android.view.ShippingMethodAdapter;

import kotlin.jvm.functions.Function1;

// Routes a click to the handler chosen by id, passing both captured values.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction. Ids 0 to 10 have their own case, and every other id uses the colour
     * picker branch.
     */
    public final int classId;
    /**
     * Usually the object that owns the handler, but its type depends on the id: for id 5 it is the
     * binding, and for the default it is a Function1.
     */
    public final Object receiver;
    /**
     * The second captured value, whose cast type also depends on the id. Swapping receiver and
     * argument, or pairing them with the wrong id, fails with a ClassCastException at click time
     * rather than at construction.
     */
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                AppleRegisterController.onCloseDialogClicked((AppleRegisterController) this.receiver, (Dialog) this.argument, view);
                return;
            case 1:
                CameraBottomSheetDialogFragment.onAppOptionClicked((CameraBottomSheetDialogFragment) this.receiver, (ResolveInfo) this.argument, view);
                return;
            case 2:
                CurrentLocationFragment.onAddressItemClicked((CurrentLocationFragment) this.receiver, (AddressSearchListItemBinding) this.argument, view);
                return;
            case 3:
                AddCardFragment.onAddCardClicked((AddCardFragment) this.receiver, (AddCardScreenBinding) this.argument, view);
                return;
            case 4:
                PasswordLoginFragment.onLoginClicked((PasswordLoginFragment) this.receiver, (PasswordLoginBinding) this.argument, view);
                return;
            // Id 5 is the one app case whose binding comes first and fragment second. Creators
            // must pass PasswordBinding as receiver and SetPasswordFragment as argument.
            case 5:
                SetPasswordFragment.onSetPasswordClicked((PasswordBinding) this.receiver, (SetPasswordFragment) this.argument, view);
                return;
            // The library cases only forward the two casts and the view.
            case 6:
                Snackbar.a((Snackbar) this.receiver, (View.OnClickListener) this.argument, view);
                return;
            case 7:
                ChallengeActivity.k((ThreeDS2Button) this.receiver, (ChallengeActivity) this.argument, view);
                return;
            case 8:
                AddPaymentMethodListAdapter.a((AddPaymentMethodListAdapter) this.receiver, (RecyclerView.ViewHolder) this.argument, view);
                return;
            case 9:
                PaymentMethodsAdapter.b((PaymentMethodsAdapter) this.receiver, (RecyclerView.ViewHolder) this.argument, view);
                return;
            case 10:
                ShippingMethodAdapter.a((ShippingMethodAdapter) this.receiver, (ShippingMethodAdapter.ShippingMethodViewHolder) this.argument, view);
                return;
            // Id 11 and any unlisted id cast receiver to Function1 and argument to
            // ColorPickerItem.
            default:
                ColorPickerViewHolder.a((Function1) this.receiver, (ColorPickerItem) this.argument, view);
                return;
        }
    }

    /**
     * Nothing is validated here; a wrong pair of objects only shows up when the view is clicked.
     */
    public ClickHandler(Object receiver, Object argument, int i) {
        this.classId = i;
        this.receiver = receiver;
        this.argument = argument;
    }
}
