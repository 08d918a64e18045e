/*
 * Maps the profile_image layout onto typed fields: a title, an ImageView and three buttons under a
 * LinearLayout root. inflate builds the tree without letting the inflater attach it and passes it
 * to bind. bind looks up the five children by ID in field order, and only a full set reaches the
 * private constructor, so no field is ever null. A missing child makes bind throw
 * NullPointerException carrying that child's resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the profile_image layout.
 */
public final class ProfileImageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView profileImageTitle;

    /**
     * bind assigns this lookup to an ImageView variable, so a view with ID profile_image of a
     * non-ImageView class throws ClassCastException rather than being reported as missing.
     */
    @NonNull
    public final ImageView profileImage;

    @NonNull
    public final Button profileImageChoose;

    @NonNull
    public final Button profileImageContinue;

    @NonNull
    public final Button profileImageSkip;

    /**
     * Called only from bind, after each of the five views has been found.
     */
    private ProfileImageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView profileImageTitle,
            @NonNull ImageView profileImage,
            @NonNull Button profileImageChoose,
            @NonNull Button profileImageContinue,
            @NonNull Button profileImageSkip) {
        this.rootView = rootView;
        this.profileImageTitle = profileImageTitle;
        this.profileImage = profileImage;
        this.profileImageChoose = profileImageChoose;
        this.profileImageContinue = profileImageContinue;
        this.profileImageSkip = profileImageSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the root stays detached and receives no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never allowed to attach. parent, if non-null, only supplies layout
        // params, so attachToParent true is valid only with a non-null parent.
        View root = inflater.inflate(R.layout.profile_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileImageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first records its ID in id, so a break from any step leaves id equal to the
        // first missing view's ID, checked from profile_image_title to profile_image_skip.
        missingId: {
            id = R.id.profile_image_title;
            TextView profileImageTitle = ViewBindings.findChildViewById(rootView, id);
            if (profileImageTitle == null) {
                break missingId;
            }

            id = R.id.profile_image;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.profile_image_choose;
            Button profileImageChoose = ViewBindings.findChildViewById(rootView, id);
            if (profileImageChoose == null) {
                break missingId;
            }

            id = R.id.profile_image_continue;
            Button profileImageContinue = ViewBindings.findChildViewById(rootView, id);
            if (profileImageContinue == null) {
                break missingId;
            }

            id = R.id.profile_image_skip;
            Button profileImageSkip = ViewBindings.findChildViewById(rootView, id);
            if (profileImageSkip == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root class makes this cast throw
            // ClassCastException.
            return new ProfileImageBinding((LinearLayout) rootView, profileImageTitle, profileImage, profileImageChoose, profileImageContinue, profileImageSkip);
        }
        // For example, a tree lacking only profile_image_continue passes the first three checks
        // and breaks at the fourth, so that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
