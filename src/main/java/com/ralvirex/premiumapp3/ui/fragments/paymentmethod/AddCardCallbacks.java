/*
 * Dispatches single-argument Kotlin callbacks to twenty-one static handlers on AddCardFragment,
 * with the handler picked by the index stored at construction. Each case casts the incoming Object
 * to what its handler takes. These types include view-model types such as PayPalModel,
 * CustomPayModel, CardStyle and PostCodeSetup, and also raw Map, Pair, String array and
 * CountryEntry values. Whatever the handler returns is handed back as invoke's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.services.data.CountryEntry;
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddCardCallbacks implements Function1 {
    /**
     * Fixed for the instance's lifetime. Values 0 to 19 select a case, and any other value falls
     * through to onSeventhBooleanChanged.
     */
    public final int index;
    public final AddCardFragment fragment;

    public AddCardCallbacks(AddCardFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast in each branch is not checked against the index. A value of another runtime
        // type throws ClassCastException, while null passes every cast and reaches the handler as
        // null. Seven branches take Boolean and three take Integer, so a Boolean or Integer sent
        // with the wrong index of its type passes the cast and lands in a different handler.
        switch (this.index) {
            case 0: {
                return AddCardFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 1: {
                return AddCardFragment.onPayPalModelChanged(this.fragment, (AddCardViewModel.PayPalModel)value);
            }
            case 2: {
                return AddCardFragment.onCustomPayModelChanged(this.fragment, (AddCardViewModel.CustomPayModel)value);
            }
            case 3: {
                // The cast needs an actual String array. An Object array that only holds strings
                // still fails with ClassCastException.
                return AddCardFragment.onStringArrayChanged(this.fragment, (String [])value);
            }
            case 4: {
                return AddCardFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            case 5: {
                return AddCardFragment.onCardStyleChanged(this.fragment, (AddCardViewModel.CardStyle)value);
            }
            case 6: {
                return AddCardFragment.onStringChanged(this.fragment, (String)value);
            }
            case 7: {
                return AddCardFragment.onSecondIntegerChanged(this.fragment, (Integer)value);
            }
            case 8: {
                return AddCardFragment.onThirdIntegerChanged(this.fragment, (Integer)value);
            }
            case 9: {
                return AddCardFragment.onSecondBooleanChanged(this.fragment, (Boolean)value);
            }
            case 10: {
                // Map and Pair are cast as raw types, so only the outer type is checked here. A
                // wrong key, value or element type surfaces only when the handler reads it.
                return AddCardFragment.onMapChanged(this.fragment, (Map)value);
            }
            case 11: {
                return AddCardFragment.onThirdBooleanChanged(this.fragment, (Boolean)value);
            }
            case 12: {
                return AddCardFragment.onPairChanged(this.fragment, (Pair)value);
            }
            case 13: {
                return AddCardFragment.onCountryEntryChanged(this.fragment, (CountryEntry)value);
            }
            case 14: {
                return AddCardFragment.onEventReceived(this.fragment, (Unit)value);
            }
            case 15: {
                return AddCardFragment.onSecondMapChanged(this.fragment, (Map)value);
            }
            case 16: {
                return AddCardFragment.onFourthBooleanChanged(this.fragment, (Boolean)value);
            }
            case 17: {
                return AddCardFragment.onPostCodeSetupChanged(this.fragment, (AddCardViewModel.PostCodeSetup)value);
            }
            case 18: {
                return AddCardFragment.onFifthBooleanChanged(this.fragment, (Boolean)value);
            }
            case 19: {
                return AddCardFragment.onSixthBooleanChanged(this.fragment, (Boolean)value);
            }
            default: {
                return AddCardFragment.onSeventhBooleanChanged(this.fragment, (Boolean)value);
            }
        }
    }
}
