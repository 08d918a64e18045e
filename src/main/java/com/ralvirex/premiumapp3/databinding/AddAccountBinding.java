/*
 * Gives typed, non-null access to the add_account layout's title, its two CardViewEditText inputs
 * and its confirm button. inflate creates the tree and hands its root to bind. bind checks the
 * four ids in order and builds the binding only when every one resolves; otherwise it throws a
 * NullPointerException naming the first id not found.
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
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText;

/**
 * View binding for layout/add_account.xml, written in the shape the Android build generates.
 */
public final class AddAccountBinding implements ViewBinding {

    /**
     * Exposed only through getRoot, narrowed to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addAccountTitle;

    @NonNull
    public final CardViewEditText accountId;

    @NonNull
    public final CardViewEditText accountPassword;

    @NonNull
    public final Button addAccountConfirm;

    /**
     * Private, so instances come only from bind, after every view has been checked.
     */
    private AddAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView addAccountTitle, @NonNull CardViewEditText accountId, @NonNull CardViewEditText accountPassword, @NonNull Button addAccountConfirm) {
        this.rootView = rootView;
        this.addAccountTitle = addAccountTitle;
        this.accountId = accountId;
        this.accountPassword = accountPassword;
        this.addAccountConfirm = addAccountConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so layout params come from parent while the
        // returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.add_account, parent, false);
        // A true attachToParent needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddAccountBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so a break leaves it on the failing view. For
        // example, if accountPassword is absent, addAccountConfirm is never searched.
        missingId: {
            id = R.id.addAccountTitle;
            TextView addAccountTitle = ViewBindings.findChildViewById(rootView, id);
            if (addAccountTitle == null) {
                break missingId;
            }
            id = R.id.accountId;
            CardViewEditText accountId = ViewBindings.findChildViewById(rootView, id);
            if (accountId == null) {
                break missingId;
            }
            id = R.id.accountPassword;
            CardViewEditText accountPassword = ViewBindings.findChildViewById(rootView, id);
            if (accountPassword == null) {
                break missingId;
            }
            id = R.id.addAccountConfirm;
            Button addAccountConfirm = ViewBindings.findChildViewById(rootView, id);
            if (addAccountConfirm == null) {
                break missingId;
            }
            // The cast means bind accepts only a LinearLayout root.
            return new AddAccountBinding((LinearLayout) rootView, addAccountTitle, accountId, accountPassword, addAccountConfirm);
        }
        // Runs only after a break and converts id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
