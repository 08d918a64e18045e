/*
 * Serves as a Kotlin one-argument callback for UserVerifyFragment, where six of the seven handlers
 * take a Boolean and one takes an Integer. The kind fixed at construction picks the handler, and
 * invoke casts the argument and returns the handler's result.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import kotlin.jvm.functions.Function1;

/**
 * A callback for {@link UserVerifyFragment}; the kind selects which handler receives the value.
 */
public final class UserVerifyFunction implements Function1 {
    public final int kind;
    public final UserVerifyFragment fragment;

    public UserVerifyFunction(final UserVerifyFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(final Object p) {
        // Only kind 2 expects an Integer. Kinds 0, 1, 3, 4 and 5, and any unmatched value such as
        // 6 or 8, expect a Boolean, so a wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                return UserVerifyFragment.onFirstBooleanChanged(fragment, (Boolean) p);
            case 1:
                return UserVerifyFragment.onSecondBooleanChanged(fragment, (Boolean) p);
            case 2:
                return UserVerifyFragment.onIntegerChanged(fragment, (Integer) p);
            case 3:
                return UserVerifyFragment.onThirdBooleanChanged(fragment, (Boolean) p);
            case 4:
                return UserVerifyFragment.onFourthBooleanChanged(fragment, (Boolean) p);
            case 5:
                return UserVerifyFragment.onFifthBooleanChanged(fragment, (Boolean) p);
            default:
                return UserVerifyFragment.onSixthBooleanChanged(fragment, (Boolean) p);
        }
    }
}
