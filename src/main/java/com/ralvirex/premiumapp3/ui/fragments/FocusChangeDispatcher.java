/*
 * Forwards each focus change, with the view and its new focus flag, to one of twelve static
 * handlers. An id fixed at construction picks both the handler and the cast applied to the stored
 * target. Nothing is returned and no state is kept between events, so behaviour depends only on
 * the id and target pair.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;
import android.widget.EditText;

import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment;
import com.talrono.judokit.android.ui.editcard.EditCardFragment;
import com.stripe.android.view.CardFormView;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.CountryTextInputLayout;
import com.stripe.android.view.CvcEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

/**
 * Focus listener shared by app fragments, a Material date picker helper, and Talrono and Stripe
 * card views. The target is stored untyped and cast only when focus changes. A mismatched id and
 * target therefore fails at the first focus event, not at construction.
 */
public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    /**
     * Ids 0 to 10 select handlers directly, while 11 and any other value, negatives included,
     * reach StripeEditText.a.
     */
    public final int id;
    /**
     * Must match the id: for example, id 4 needs an EditText array and id 7 a CardNumberEditText.
     * A null target passes every cast and is handed to the handler as null.
     */
    public final Object target;

    public FocusChangeDispatcher(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.id) {
            case 0:
                SelectFlightPickupFragment.n((SelectFlightPickupFragment) this.target, view, z);
                return;
            case 1:
                AddCardFragment.O((AddCardFragment) this.target, view, z);
                return;
            case 2:
                LoginPageFragment.onTelephoneFocusChanged((LoginPageFragment) this.target, view, z);
                return;
            case 3:
                TelephoneFragment.onTelephoneFocusChanged((TelephoneFragment) this.target, view, z);
                return;
            case 4:
                // The only case whose target is an array rather than a single view or fragment.
                com.google.android.material.datepicker.c.a((EditText[]) this.target, view, z);
                return;
            case 5:
                EditCardFragment.d((EditCardFragment) this.target, view, z);
                return;
            case 6:
                CardFormView.b((CardFormView) this.target, view, z);
                return;
            case 7:
                CardNumberEditText.c((CardNumberEditText) this.target, view, z);
                return;
            case 8:
                CountryTextInputLayout.c((CountryTextInputLayout) this.target, view, z);
                return;
            case 9:
                CvcEditText.c((CvcEditText) this.target, view, z);
                return;
            case 10:
                ExpiryDateEditText.c((ExpiryDateEditText) this.target, view, z);
                return;
            default:
                StripeEditText.a((StripeEditText) this.target, view, z);
                return;
        }
    }
}
