/*
 * Kotlin one-argument callback that carries values of several types into AboutFragment: the case
 * number picks both the static handler and the type the argument is cast to, and the handler's
 * return value is passed back.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.ColorStateList;

import kotlin.jvm.functions.Function1;

public final class AboutFragmentFunction1 implements Function1 {
    public final int caseIndex;
    public final AboutFragment fragment;

    /**
     * The number must match the type the caller will pass: an instance built with 9 and fed a
     * Boolean throws ClassCastException in invoke, while null passes any cast.
     */
    public AboutFragmentFunction1(AboutFragment aboutFragment, int i) {
        this.caseIndex = i;
        this.fragment = aboutFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Argument types by case: 0 and 2 take a String, 1 and 10 an Integer, 3 to 8 a Boolean and
        // 9 a ColorStateList; 10 and any other unlisted number go to the second Integer handler.
        switch (this.caseIndex) {
            case 0:
                return AboutFragment.onFirstTextChanged(this.fragment, (String) obj);
            case 1:
                return AboutFragment.onFirstIntegerChanged(this.fragment, (Integer) obj);
            case 2:
                return AboutFragment.onSecondTextChanged(this.fragment, (String) obj);
            case 3:
                return AboutFragment.onFirstBooleanChanged(this.fragment, (Boolean) obj);
            case 4:
                return AboutFragment.onSecondBooleanChanged(this.fragment, (Boolean) obj);
            case 5:
                return AboutFragment.onThirdBooleanChanged(this.fragment, (Boolean) obj);
            case 6:
                return AboutFragment.onFourthBooleanChanged(this.fragment, (Boolean) obj);
            case 7:
                return AboutFragment.onFifthBooleanChanged(this.fragment, (Boolean) obj);
            case 8:
                return AboutFragment.onSixthBooleanChanged(this.fragment, (Boolean) obj);
            case 9:
                return AboutFragment.onColorStateListChanged(this.fragment, (ColorStateList) obj);
            default:
                return AboutFragment.onSecondIntegerChanged(this.fragment, (Integer) obj);
        }
    }
}
