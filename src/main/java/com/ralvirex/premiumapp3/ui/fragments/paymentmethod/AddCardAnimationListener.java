/*
 * Forwards each frame from a ValueAnimator to one of eight static update handlers on
 * AddCardFragment, picked by an index set once in the constructor. Several animators can share
 * this one class, each given its own index. The animator itself is passed to the handler
 * unchanged, and nothing is returned.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.animation.ValueAnimator;

public final class AddCardAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Values 0 to 6 pick their own handlers. Any other value, including 7 or a negative number,
     * runs onEighthAnimationUpdate.
     */
    public final int index;
    public final AddCardFragment fragment;

    public AddCardAnimationListener(AddCardFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The switch runs on every frame the animator reports, so the chosen handler is called
        // once per update.
        switch (this.index) {
            case 0: {
                AddCardFragment.onAnimationUpdate(this.fragment, animator);
                break;
            }
            case 1: {
                AddCardFragment.onSecondAnimationUpdate(this.fragment, animator);
                break;
            }
            case 2: {
                AddCardFragment.onThirdAnimationUpdate(this.fragment, animator);
                break;
            }
            case 3: {
                AddCardFragment.onFourthAnimationUpdate(this.fragment, animator);
                break;
            }
            case 4: {
                AddCardFragment.onFifthAnimationUpdate(this.fragment, animator);
                break;
            }
            case 5: {
                AddCardFragment.onSixthAnimationUpdate(this.fragment, animator);
                break;
            }
            case 6: {
                AddCardFragment.onSeventhAnimationUpdate(this.fragment, animator);
                break;
            }
            default: {
                AddCardFragment.onEighthAnimationUpdate(this.fragment, animator);
                break;
            }
        }
    }
}
