/*
 * Holds typed references to a FrameLayout container and a Button inside the apple_web_view layout,
 * whose root is itself a FrameLayout. inflate creates the tree and calls bind. bind checks both
 * children by id and throws if either one is missing. The holder does no setup on the views
 * itself.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the apple_web_view layout; the root starts hidden until the sign-in page starts loading.
 */
public final class AppleWebViewBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * A FrameLayout distinct from rootView: bind searches only among the root's children, so the
     * root's own id would not satisfy this lookup.
     */
    @NonNull
    public final FrameLayout webHolder;

    @NonNull
    public final Button closeDialog;

    private AppleWebViewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout webHolder,
            @NonNull Button closeDialog) {
        this.rootView = rootView;
        this.webHolder = webHolder;
        this.closeDialog = closeDialog;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppleWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation. parent only informs the layout params here and is used again below
        // if attaching is requested.
        View root = inflater.inflate(R.layout.apple_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppleWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.web_holder;
            FrameLayout webHolder = ViewBindings.findChildViewById(rootView, id);
            if (webHolder == null) {
                break missingId;
            }

            // Checked after web_holder, so if both views are missing the error names web_holder.
            id = R.id.close_dialog;
            Button closeDialog = ViewBindings.findChildViewById(rootView, id);
            if (closeDialog == null) {
                break missingId;
            }

            return new AppleWebViewBinding((FrameLayout) rootView, webHolder, closeDialog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
