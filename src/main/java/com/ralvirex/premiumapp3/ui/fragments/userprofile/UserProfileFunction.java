/*
 * Adapts UserProfileFragment's static handlers to Kotlin's Function1, so each observed value
 * reaches its own handler. The values are an integer, a RoundedBitmapDrawable, a Unit event, three
 * strings and three flags. The kind fixed at construction selects among nine handlers, and invoke
 * returns whatever that handler returns.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback for {@link UserProfileFragment}; the kind selects which handler receives the value.
 */
public final class UserProfileFunction implements Function1 {
    public final int kind;
    public final UserProfileFragment fragment;

    public UserProfileFunction(final UserProfileFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(final Object obj) {
        // Kinds 0 to 7 are matched exactly, and any other value, like 8 or 15, goes to the third
        // boolean handler. Its argument must then be a Boolean or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return UserProfileFragment.onIntegerChanged(fragment, (Integer) obj);
            case 1:
                return UserProfileFragment.onDrawableChanged(fragment, (RoundedBitmapDrawable) obj);
            case 2:
                return UserProfileFragment.onEvent(fragment, (Unit) obj);
            case 3:
                return UserProfileFragment.onFirstStringChanged(fragment, (String) obj);
            case 4:
                return UserProfileFragment.onSecondStringChanged(fragment, (String) obj);
            case 5:
                return UserProfileFragment.onThirdStringChanged(fragment, (String) obj);
            case 6:
                return UserProfileFragment.onFirstBooleanChanged(fragment, (Boolean) obj);
            case 7:
                return UserProfileFragment.onSecondBooleanChanged(fragment, (Boolean) obj);
            default:
                return UserProfileFragment.onThirdBooleanChanged(fragment, (Boolean) obj);
        }
    }
}
