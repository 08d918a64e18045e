/*
 * Binds a bottom sheet with two buttons, one to take a photo and one to choose an existing photo.
 * Callers inflate the layout through inflate or wrap an existing tree with bind. Both buttons must
 * be present, or bind throws a NullPointerException naming the first one missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the camera_bottom_sheet layout; the profile picture's camera and gallery options.
 */
public final class CameraBottomSheetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cameraTakePhoto;

    @NonNull
    public final Button cameraChoosePhoto;

    private CameraBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull Button cameraTakePhoto,
            @NonNull Button cameraChoosePhoto) {
        this.rootView = rootView;
        this.cameraTakePhoto = cameraTakePhoto;
        this.cameraChoosePhoto = cameraChoosePhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so that attaching happens only through the explicit addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.camera_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout uses snake_case IDs such as camera_take_photo while the fields use
            // camelCase, so searching for a field name will not find the resource ID.
            id = R.id.camera_take_photo;
            Button cameraTakePhoto = ViewBindings.findChildViewById(rootView, id);
            if (cameraTakePhoto == null) {
                break missingId;
            }

            id = R.id.camera_choose_photo;
            Button cameraChoosePhoto = ViewBindings.findChildViewById(rootView, id);
            if (cameraChoosePhoto == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, which fails with a ClassCastException if the sheet's
            // root is another class.
            return new CameraBottomSheetBinding((LinearLayout) rootView, cameraTakePhoto, cameraChoosePhoto);
        }
        // Resolves the failed ID to its full resource name so the exception reads as
        // package:id/camera_take_photo or camera_choose_photo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
