/*
 * Adapts ValueAnimator frame updates to static handlers in app screens and in Material, Stripe and
 * Judokit helpers, so one listener class serves ten animations. The id passed at construction
 * chooses the branch and decides what type the target must have. On each frame the listener casts
 * the target and passes it along with the animator itself. Ids 0 to 8 pick fixed branches, and any
 * other value takes the last one.
 */
package com.ralvirex.premiumapp3.ui.activities;

import android.animation.ValueAnimator;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvirex.premiumapp3.databinding.ApplyRewardBinding;
import com.ralvirex.premiumapp3.databinding.ReasonToLeaveOptionBinding;
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.stripe.android.view.ViewWidthAnimator;

import kotlin.jvm.functions.Function1;

/* Forwards animator updates to the handler selected by id. */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    /**
     * Held as Object because its type varies by id: an activity, a fragment, a view binding, a
     * Function1, a layout, a ViewWidthAnimator or a view holder.
     */
    public final Object target;
    public AnimatorUpdateDispatcher(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.id) {
            case 0:
                MainActivity.onValueAnimatorUpdate((MainActivity) this.target, valueAnimator);
                break;
            case 1:
                ApplyRewardFragment.applyErrorAlpha((ApplyRewardBinding) this.target, valueAnimator);
                break;
            case 2:
                // Here the target is a Function1 rather than a screen object, and the fragment
                // helper receives that callback together with the animator.
                BookingFragment.forwardAnimatedValue((Function1) this.target, valueAnimator);
                break;
            case 3:
                CurrentLocationFragment.onAnimatorUpdate((CurrentLocationFragment) this.target, valueAnimator);
                break;
            case 4:
                PayAtEndFragment.onAnimatorUpdate((PayAtEndFragment) this.target, valueAnimator);
                break;
            case 5:
                ReasonForLeavingFragment.animateOption((ReasonToLeaveOptionBinding) this.target, valueAnimator);
                break;
            // Cases 6 to 9 hand the target to library helpers. A target of the wrong class for its
            // id throws ClassCastException on the first frame, not at construction.
            case 6:
                MaterialMainContainerBackHelper.a((ClippableRoundedCornerLayout) this.target, valueAnimator);
                break;
            case 7:
                DrawerLayoutUtils.a((DrawerLayout) this.target, valueAnimator);
                break;
            case 8:
                ViewWidthAnimator.a((ViewWidthAnimator) this.target, valueAnimator);
                break;
            default:
                ColorPickerViewHolder.b((ColorPickerViewHolder) this.target, valueAnimator);
                break;
        }
    }
}
