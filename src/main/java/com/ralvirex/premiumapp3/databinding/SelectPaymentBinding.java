/*
 * Binds the select_payment layout: a LinearLayout holding a title, a RecyclerView of payment
 * methods, a ProgressBar, the selectPaymentEmpty text, three add buttons and a LoadingButton.
 * inflate creates the tree and routes its root into bind. bind resolves the eight children in
 * field order and throws a NullPointerException naming the first one missing. Once built, a
 * binding keeps the same final references, so callers reach each view through it without further
 * lookups.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/**
 * View binding for layout/select_payment.xml, written in the shape the Android build generates.
 */
public final class SelectPaymentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView selectPaymentTitle;

    /**
     * The list itself; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView paymentMethodsList;

    @NonNull
    public final ProgressBar selectPaymentLoading;

    @NonNull
    public final TextView selectPaymentEmpty;

    @NonNull
    public final Button addCardButton;

    @NonNull
    public final Button addPayPalButton;

    @NonNull
    public final Button addAccountButton;

    /**
     * A custom LoadingButton rather than a plain Button, so bind requires a view of that type for
     * this ID.
     */
    @NonNull
    public final LoadingButton hailToAppConfirm;

    /**
     * Stores the root and the eight child references as given; only bind calls this, after every
     * lookup has succeeded.
     */
    private SelectPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView selectPaymentTitle, @NonNull RecyclerView paymentMethodsList, @NonNull ProgressBar selectPaymentLoading, @NonNull TextView selectPaymentEmpty, @NonNull Button addCardButton, @NonNull Button addPayPalButton, @NonNull Button addAccountButton, @NonNull LoadingButton hailToAppConfirm) {
        this.rootView = rootView;
        this.selectPaymentTitle = selectPaymentTitle;
        this.paymentMethodsList = paymentMethodsList;
        this.selectPaymentLoading = selectPaymentLoading;
        this.selectPaymentEmpty = selectPaymentEmpty;
        this.addCardButton = addCardButton;
        this.addPayPalButton = addPayPalButton;
        this.addAccountButton = addAccountButton;
        this.hailToAppConfirm = hailToAppConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and no parent layout parameters
        // apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root, which bind needs;
        // attaching is done separately.
        View root = inflater.inflate(R.layout.select_payment, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectPaymentBinding bind(@NonNull View rootView) {
        int id;
        // If the layout lacked addPayPalButton, the first five lookups would succeed and the break
        // would leave id at R.id.addPayPalButton, which the message then names.
        missingId: {
            id = R.id.selectPaymentTitle;
            TextView selectPaymentTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectPaymentTitle == null) {
                break missingId;
            }
            id = R.id.paymentMethodsList;
            RecyclerView paymentMethodsList = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsList == null) {
                break missingId;
            }
            id = R.id.selectPaymentLoading;
            ProgressBar selectPaymentLoading = ViewBindings.findChildViewById(rootView, id);
            if (selectPaymentLoading == null) {
                break missingId;
            }
            id = R.id.selectPaymentEmpty;
            TextView selectPaymentEmpty = ViewBindings.findChildViewById(rootView, id);
            if (selectPaymentEmpty == null) {
                break missingId;
            }
            id = R.id.addCardButton;
            Button addCardButton = ViewBindings.findChildViewById(rootView, id);
            if (addCardButton == null) {
                break missingId;
            }
            id = R.id.addPayPalButton;
            Button addPayPalButton = ViewBindings.findChildViewById(rootView, id);
            if (addPayPalButton == null) {
                break missingId;
            }
            id = R.id.addAccountButton;
            Button addAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (addAccountButton == null) {
                break missingId;
            }
            id = R.id.hailToAppConfirm;
            LoadingButton hailToAppConfirm = ViewBindings.findChildViewById(rootView, id);
            if (hailToAppConfirm == null) {
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout and throws ClassCastException
            // otherwise.
            return new SelectPaymentBinding((LinearLayout) rootView, selectPaymentTitle, paymentMethodsList, selectPaymentLoading, selectPaymentEmpty, addCardButton, addPayPalButton, addAccountButton, hailToAppConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
