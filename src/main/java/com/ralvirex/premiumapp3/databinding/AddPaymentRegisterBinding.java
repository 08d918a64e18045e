/*
 * Binds the add_payment_register layout: a LinearLayout root holding one title TextView and four
 * Buttons. inflate builds the view tree and hands it to bind. bind looks up the five children in a
 * fixed order and returns a holder only when every one is found, so a caller can use each public
 * field without null checks. The holder keeps the views it was given and does no other work on
 * them.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the add_payment_register layout.
 */
public final class AddPaymentRegisterBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which returns the concrete LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addPaymentRegisterTitle;

    @NonNull
    public final Button addPaymentRegisterCard;

    @NonNull
    public final Button addPaymentRegisterPaypal;

    @NonNull
    public final Button addPaymentRegisterGooglePay;

    @NonNull
    public final Button addPaymentRegisterSkip;

    private AddPaymentRegisterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addPaymentRegisterTitle,
            @NonNull Button addPaymentRegisterCard,
            @NonNull Button addPaymentRegisterPaypal,
            @NonNull Button addPaymentRegisterGooglePay,
            @NonNull Button addPaymentRegisterSkip) {
        this.rootView = rootView;
        this.addPaymentRegisterTitle = addPaymentRegisterTitle;
        this.addPaymentRegisterCard = addPaymentRegisterCard;
        this.addPaymentRegisterPaypal = addPaymentRegisterPaypal;
        this.addPaymentRegisterGooglePay = addPaymentRegisterGooglePay;
        this.addPaymentRegisterSkip = addPaymentRegisterSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddPaymentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddPaymentRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the call returns this layout's own root rather
        // than the parent. Attaching, if asked for, happens on the next line.
        View root = inflater.inflate(R.layout.add_payment_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddPaymentRegisterBinding bind(@NonNull View rootView) {
        // id is declared outside the block so the error path after it can read whichever id was
        // tried last.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first miss. If both the card and skip
            // buttons were absent, only the card button's id would be reported.
            id = R.id.add_payment_register_title;
            TextView addPaymentRegisterTitle = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentRegisterTitle == null) {
                break missingId;
            }

            id = R.id.add_payment_register_card;
            Button addPaymentRegisterCard = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentRegisterCard == null) {
                break missingId;
            }

            id = R.id.add_payment_register_paypal;
            Button addPaymentRegisterPaypal = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentRegisterPaypal == null) {
                break missingId;
            }

            id = R.id.add_payment_register_google_pay;
            Button addPaymentRegisterGooglePay = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentRegisterGooglePay == null) {
                break missingId;
            }

            id = R.id.add_payment_register_skip;
            Button addPaymentRegisterSkip = ViewBindings.findChildViewById(rootView, id);
            if (addPaymentRegisterSkip == null) {
                break missingId;
            }

            return new AddPaymentRegisterBinding((LinearLayout) rootView, addPaymentRegisterTitle, addPaymentRegisterCard, addPaymentRegisterPaypal, addPaymentRegisterGooglePay, addPaymentRegisterSkip);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // The exception type is NullPointerException, although no null was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
