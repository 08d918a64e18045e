/*
 * Wraps the add_stripe_card layout, a FrameLayout root with one ProgressBar, behind a typed
 * holder. Inflation goes through inflate, which defers to bind. bind may also be called directly
 * on a tree inflated elsewhere, as long as its root is a FrameLayout that contains the progress
 * bar.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for layout/add_stripe_card.xml, written in the shape the Android build generates.
 */
public final class AddStripeCardBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar addStripeCardProgress;

    private AddStripeCardBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar addStripeCardProgress) {
        this.rootView = rootView;
        this.addStripeCardProgress = addStripeCardProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddStripeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout attributes are not turned into layout params
        // and the view comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddStripeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_stripe_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddStripeCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If the progress bar is missing, the break skips the constructor and the method
            // throws with this id's name.
            id = R.id.addStripeCardProgress;
            ProgressBar addStripeCardProgress = ViewBindings.findChildViewById(rootView, id);
            if (addStripeCardProgress == null) {
                break missingId;
            }
            return new AddStripeCardBinding((FrameLayout) rootView, addStripeCardProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
