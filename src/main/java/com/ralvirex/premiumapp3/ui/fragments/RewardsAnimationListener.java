package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

import com.ralvirex.premiumapp3.databinding.RewardsBinding;

/**
 * Animator listener bound to a RewardsBinding rather than to a fragment. Id 0 calls
 * RewardsFragment.fadeInList, and every other id calls RewardsFragment.fadeInError with the same
 * binding.
 */
public final class RewardsAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    public final RewardsBinding binding;

    public RewardsAnimationListener(RewardsBinding rewardsBinding, int i) {
        this.id = i;
        this.binding = rewardsBinding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.id) {
            case 0:
                RewardsFragment.fadeInList(this.binding, valueAnimator);
                return;
            default:
                RewardsFragment.fadeInError(this.binding, valueAnimator);
                return;
        }
    }
}
