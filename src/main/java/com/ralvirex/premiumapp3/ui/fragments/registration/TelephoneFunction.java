/*
 * Adapts TelephoneFragment's static handlers to Kotlin's one-argument function type, so a single
 * class can carry any of fourteen callbacks. Those callbacks take text, flags, numbers, a
 * CountryEntry or a Unit event. The kind chosen at construction fixes the handler, and the
 * argument is cast to that handler's parameter type. The handler's return value is passed back to
 * the caller.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import com.ralvirex.premiumapp3.services.data.CountryEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback for {@link TelephoneFragment}; the kind selects which handler receives the value.
 */
public final class TelephoneFunction implements Function1 {
    public final int kind;
    public final TelephoneFragment fragment;

    public TelephoneFunction(final TelephoneFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(final Object p) {
        // Only kinds 0 to 12 are matched, and every other value, for example 13 or 20, goes to the
        // third boolean handler. The two Unit cases, 5 and 12, carry an event with no payload. A
        // mismatched argument type throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                return TelephoneFragment.onFirstStringChanged(fragment, (String) p);
            case 1:
                return TelephoneFragment.onSecondStringChanged(fragment, (String) p);
            case 2:
                return TelephoneFragment.onFirstBooleanChanged(fragment, (Boolean) p);
            case 3:
                return TelephoneFragment.onCountryEntryChanged(fragment, (CountryEntry) p);
            case 4:
                return TelephoneFragment.onFirstIntegerChanged(fragment, (Integer) p);
            case 5:
                return TelephoneFragment.onFirstEvent(fragment, (Unit) p);
            case 6:
                return TelephoneFragment.onSecondIntegerChanged(fragment, (Integer) p);
            case 7:
                return TelephoneFragment.onThirdStringChanged(fragment, (String) p);
            case 8:
                return TelephoneFragment.onThirdIntegerChanged(fragment, (Integer) p);
            case 9:
                return TelephoneFragment.onFourthIntegerChanged(fragment, (Integer) p);
            case 10:
                return TelephoneFragment.onFifthIntegerChanged(fragment, (Integer) p);
            case 11:
                return TelephoneFragment.onSecondBooleanChanged(fragment, (Boolean) p);
            case 12:
                return TelephoneFragment.onSecondEvent(fragment, (Unit) p);
            default:
                return TelephoneFragment.onThirdBooleanChanged(fragment, (Boolean) p);
        }
    }
}
