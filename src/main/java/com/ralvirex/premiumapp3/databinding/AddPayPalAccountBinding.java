/*
 * Holds a typed reference to the PayPalWebView inside the add_pay_pal_account layout, which has a
 * FrameLayout as its root. Both inflate overloads funnel into bind, so the lookup and the
 * missing-view error live in one place. The one-argument form inflates with no parent and leaves
 * the view detached.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PayPalWebView;

/**
 * View binding for layout/add_pay_pal_account.xml, written in the shape the Android build generates.
 */
public final class AddPayPalAccountBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PayPalWebView payPalWebView;

    private AddPayPalAccountBinding(@NonNull FrameLayout rootView, @NonNull PayPalWebView payPalWebView) {
        this.rootView = rootView;
        this.payPalWebView = payPalWebView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddPayPalAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddPayPalAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_pay_pal_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddPayPalAccountBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump to the shared error path after it, with id
        // still holding the id that was not found. For example, a layout without payPalWebView
        // throws with that id's resource name.
        missingId: {
            id = R.id.payPalWebView;
            PayPalWebView payPalWebView = ViewBindings.findChildViewById(rootView, id);
            if (payPalWebView == null) {
                break missingId;
            }
            // The cast needs the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new AddPayPalAccountBinding((FrameLayout) rootView, payPalWebView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
