/*
 * Dispatches single-argument callbacks to six static handlers on CountryPickerFragment, using the
 * index fixed at construction to choose one. The value is cast to a CountryEntry, String, Integer,
 * Boolean or raw List as the handler needs, and the handler's result is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CountryPickerCallbacks implements Function1 {
    /**
     * Values 0 to 4 have their own cases. Every other value routes to onListChanged, whose raw
     * List cast leaves element types unchecked. Cases 1 and 3 both take a String, so only the
     * index tells them apart.
     */
    public final int index;
    public final CountryPickerFragment fragment;

    public CountryPickerCallbacks(CountryPickerFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.index) {
            case 0: {
                return CountryPickerFragment.onCountryEntryChanged(this.fragment, (CountryEntry)value);
            }
            case 1: {
                return CountryPickerFragment.onStringChanged(this.fragment, (String)value);
            }
            case 2: {
                return CountryPickerFragment.onIntegerChanged(this.fragment, (Integer)value);
            }
            case 3: {
                return CountryPickerFragment.onSecondStringChanged(this.fragment, (String)value);
            }
            case 4: {
                return CountryPickerFragment.onBooleanChanged(this.fragment, (Boolean)value);
            }
            default: {
                return CountryPickerFragment.onListChanged(this.fragment, (List)value);
            }
        }
    }
}
