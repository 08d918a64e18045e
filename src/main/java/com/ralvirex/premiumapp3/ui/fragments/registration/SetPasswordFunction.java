/*
 * Serves as a Kotlin one-argument callback for a SetPasswordFragment. The kind, fixed at
 * construction, picks one of ten static handlers, so each observed value can get its own instance.
 * The incoming value is cast to the type that handler expects, and the handler's result is
 * returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import kotlin.jvm.functions.Function1;

/**
 * A callback for {@link SetPasswordFragment}; the kind selects which handler receives the value.
 */
public final class SetPasswordFunction implements Function1 {
    public final int kind;
    public final SetPasswordFragment fragment;

    public SetPasswordFunction(final SetPasswordFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(final Object p) {
        // Kinds 0 through 8 are matched exactly, and any other value, such as 9, 12 or -1, reaches
        // the third integer handler. A value of the wrong runtime type makes the cast throw
        // ClassCastException before any handler runs.
        switch (kind) {
            case 0:
                return SetPasswordFragment.onFirstIntegerChanged(fragment, (Integer) p);
            case 1:
                return SetPasswordFragment.onFirstStringChanged(fragment, (String) p);
            case 2:
                return SetPasswordFragment.onSecondStringChanged(fragment, (String) p);
            case 3:
                return SetPasswordFragment.onThirdStringChanged(fragment, (String) p);
            case 4:
                return SetPasswordFragment.onFirstBooleanChanged(fragment, (Boolean) p);
            case 5:
                return SetPasswordFragment.onSecondBooleanChanged(fragment, (Boolean) p);
            case 6:
                return SetPasswordFragment.onThirdBooleanChanged(fragment, (Boolean) p);
            case 7:
                return SetPasswordFragment.onFourthStringChanged(fragment, (String) p);
            case 8:
                return SetPasswordFragment.onSecondIntegerChanged(fragment, (Integer) p);
            default:
                return SetPasswordFragment.onThirdIntegerChanged(fragment, (Integer) p);
        }

    }
}
