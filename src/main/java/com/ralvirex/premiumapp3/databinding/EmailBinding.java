/*
 * Gives typed handles to the email layout: a LinearLayout root with a title label, an input field
 * and a confirm button. inflate builds the tree and forwards the root to bind, which callers may
 * also use directly on an existing view. bind requires all three children and returns a final
 * holder. A missing child makes it throw a NullPointerException naming that ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the email layout.
 */
public final class EmailBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emailTitle;

    /**
     * The text input; bind does not set an input type, hint or listener on it.
     */
    @NonNull
    public final EditText emailInput;

    @NonNull
    public final Button emailConfirm;

    private EmailBinding(@NonNull LinearLayout rootView,
            @NonNull TextView emailTitle,
            @NonNull EditText emailInput,
            @NonNull Button emailConfirm) {
        this.rootView = rootView;
        this.emailTitle = emailTitle;
        this.emailInput = emailInput;
        this.emailConfirm = emailConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; when attachToParent is true the view is added manually,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmailBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so the error path knows which view was absent. With
        // email_title found but email_input missing, the message names email_input.
        missingId: {
            id = R.id.email_title;
            TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
            if (emailTitle == null) {
                break missingId;
            }

            id = R.id.email_input;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.email_confirm;
            Button emailConfirm = ViewBindings.findChildViewById(rootView, id);
            if (emailConfirm == null) {
                break missingId;
            }

            // Every child was found; the cast requires a LinearLayout root.
            return new EmailBinding((LinearLayout) rootView, emailTitle, emailInput, emailConfirm);
        }
        // Resolves the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
