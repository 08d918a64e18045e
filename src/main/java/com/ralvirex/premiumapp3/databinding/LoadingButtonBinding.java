/*
 * Binds the views of the loading_button layout to typed fields. inflate loads the layout and hands
 * its root to bind. bind looks up each required child by id and builds the binding, or throws if
 * one is absent. The root is a MaterialCardView that fills both rootView and loadingRoot. The
 * default text, the loading group and the success group are exposed as public fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class LoadingButtonBinding implements ViewBinding {

    /**
     * Returned by getRoot and always the same object as loadingRoot, because bind passes the one
     * root view for both.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView defaultText;

    @NonNull
    public final LottieAnimationView loadingAnim;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final MaterialCardView loadingRoot;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final IconicsImageView successIcon;

    @NonNull
    public final LinearLayout successLayout;

    @NonNull
    public final TextView successText;

    private LoadingButtonBinding(
            @NonNull MaterialCardView rootView,
            @NonNull TextView defaultText,
            @NonNull LottieAnimationView loadingAnim,
            @NonNull LinearLayout loadingLayout,
            @NonNull MaterialCardView loadingRoot,
            @NonNull TextView loadingText,
            @NonNull IconicsImageView successIcon,
            @NonNull LinearLayout successLayout,
            @NonNull TextView successText) {
        this.rootView = rootView;
        this.defaultText = defaultText;
        this.loadingAnim = loadingAnim;
        this.loadingLayout = loadingLayout;
        this.loadingRoot = loadingRoot;
        this.loadingText = loadingText;
        this.successIcon = successIcon;
        this.successLayout = successLayout;
        this.successText = successText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the view is left unattached, and the root's layout parameters from
        // the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and calling addView afterwards means the parent only supplies
        // layout params during inflation. Passing a null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.loading_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingButtonBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name
        int id;
        // Each failed lookup breaks out of this labelled block while id still holds the missing
        // view's id, which skips the constructor. For example, if loadingText is absent, id equals
        // R.id.loadingText and the exception names that resource.
        missingId: {
            id = R.id.defaultText;
            TextView defaultText = ViewBindings.findChildViewById(rootView, id);
            if (defaultText == null) {
                break missingId;
            }

            id = R.id.loadingAnim;
            LottieAnimationView loadingAnim = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnim == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            // The root itself serves as loadingRoot, so it needs no lookup and cannot be missing.
            // The cast throws ClassCastException if the root is not a MaterialCardView.
            MaterialCardView loadingRoot = (MaterialCardView) rootView;

            id = R.id.loadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.successIcon;
            IconicsImageView successIcon = ViewBindings.findChildViewById(rootView, id);
            if (successIcon == null) {
                break missingId;
            }

            id = R.id.successLayout;
            LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
            if (successLayout == null) {
                break missingId;
            }

            id = R.id.successText;
            TextView successText = ViewBindings.findChildViewById(rootView, id);
            if (successText == null) {
                break missingId;
            }

            // Reached only when all seven child lookups found a view.
            return new LoadingButtonBinding((MaterialCardView) rootView, defaultText, loadingAnim,
                    loadingLayout, loadingRoot, loadingText, successIcon, successLayout,
                    successText);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
