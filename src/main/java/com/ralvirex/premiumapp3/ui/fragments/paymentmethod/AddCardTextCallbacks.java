/*
 * Forwards text changes to one of four static handlers on AddCardFragment. Each handler receives
 * the fragment, the AddCardScreenBinding captured at construction and the new text. Every call
 * from one instance therefore gets the same binding object, and the handler's return value becomes
 * invoke's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;

import kotlin.jvm.functions.Function1;

public final class AddCardTextCallbacks implements Function1 {
    public final int index;
    public final AddCardFragment fragment;
    /**
     * Held for as long as the callback lives. It must belong to the same screen the callback is
     * attached to, because it is handed to the handlers as is.
     */
    public final AddCardScreenBinding binding;

    public AddCardTextCallbacks(AddCardFragment fragment, AddCardScreenBinding binding, int index) {
        this.index = index;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object value) {
        // Values 0 to 2 pick their handlers, and every other index falls to
        // onFourthFieldTextChanged. In each branch the value is cast to String, so a non-string
        // throws ClassCastException, while null reaches the handler as null.
        switch (this.index) {
            case 0: {
                AddCardScreenBinding binding = this.binding;
                String text = (String)value;
                return AddCardFragment.onFieldTextChanged(this.fragment, binding, text);
            }
            case 1: {
                AddCardScreenBinding binding = this.binding;
                String text = (String)value;
                return AddCardFragment.onSecondFieldTextChanged(this.fragment, binding, text);
            }
            case 2: {
                AddCardScreenBinding binding = this.binding;
                String text = (String)value;
                return AddCardFragment.onThirdFieldTextChanged(this.fragment, binding, text);
            }
            default: {
                AddCardScreenBinding binding = this.binding;
                String text = (String)value;
                return AddCardFragment.onFourthFieldTextChanged(this.fragment, binding, text);
            }
        }
    }
}
