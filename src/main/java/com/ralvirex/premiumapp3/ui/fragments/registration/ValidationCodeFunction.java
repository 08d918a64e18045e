/*
 * Wraps ValidationCodeFragment's static handlers as a Kotlin one-argument function, so each
 * observed value reaches its own handler. The values are strings, CharSequences, Unit events,
 * flags, integers or a Typeface. The kind given at construction selects among fourteen handlers,
 * and invoke casts the argument to that handler's type and returns its result.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.graphics.Typeface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback for {@link ValidationCodeFragment}; the kind selects which handler receives the value.
 */
public final class ValidationCodeFunction implements Function1 {
    public final int kind;
    public final ValidationCodeFragment fragment;

    public ValidationCodeFunction(final ValidationCodeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(final Object p) {
        // Text arrives two ways: kinds 0, 2, 3 and 9 expect a String, while 1 and 12 accept any
        // CharSequence. Kinds above 12 or below 0 reach the second event handler. Passing a value
        // of a different type than the selected case expects throws ClassCastException.
        switch (kind) {
            case 0:
                return ValidationCodeFragment.onFirstStringChanged(fragment, (String) p);
            case 1:
                return ValidationCodeFragment.onFirstTextChanged(fragment, (CharSequence) p);
            case 2:
                return ValidationCodeFragment.onSecondStringChanged(fragment, (String) p);
            case 3:
                return ValidationCodeFragment.onThirdStringChanged(fragment, (String) p);
            case 4:
                return ValidationCodeFragment.onFirstEvent(fragment, (Unit) p);
            case 5:
                return ValidationCodeFragment.onFirstBooleanChanged(fragment, (Boolean) p);
            case 6:
                return ValidationCodeFragment.onTypefaceChanged(fragment, (Typeface) p);
            case 7:
                return ValidationCodeFragment.onFirstIntegerChanged(fragment, (Integer) p);
            case 8:
                return ValidationCodeFragment.onSecondBooleanChanged(fragment, (Boolean) p);
            case 9:
                return ValidationCodeFragment.onFourthStringChanged(fragment, (String) p);
            case 10:
                return ValidationCodeFragment.onSecondIntegerChanged(fragment, (Integer) p);
            case 11:
                return ValidationCodeFragment.onThirdBooleanChanged(fragment, (Boolean) p);
            case 12:
                return ValidationCodeFragment.onSecondTextChanged(fragment, (CharSequence) p);
            default:
                return ValidationCodeFragment.onSecondEvent(fragment, (Unit) p);
        }
    }
}
