/*
 * Gives typed access to the single ProgressBar in the add_my_pos_card layout, whose root must be a
 * FrameLayout. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or call bind on a view tree they already hold. bind checks for the required
 * child and then either builds the holder or throws an exception naming the missing id.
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
 * View binding for layout/add_my_pos_card.xml, written in the shape the Android build generates.
 */
public final class AddMyPosCardBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar addMyPosCardProgress;

    private AddMyPosCardBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar addMyPosCardProgress) {
        this.rootView = rootView;
        this.addMyPosCardProgress = addMyPosCardProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddMyPosCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddMyPosCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params that fit it, but attaching
        // is done by hand below. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.add_my_pos_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddMyPosCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.addMyPosCardProgress;
            ProgressBar addMyPosCardProgress = ViewBindings.findChildViewById(rootView, id);
            if (addMyPosCardProgress == null) {
                break missingId;
            }
            return new AddMyPosCardBinding((FrameLayout) rootView, addMyPosCardProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
