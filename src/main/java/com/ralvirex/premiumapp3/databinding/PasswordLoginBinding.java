/*
 * Binds the password_login view tree, a LinearLayout with a title, a description, a password input
 * and three buttons: confirm, forgot password and use email instead. inflate creates the views
 * from R.layout.password_login and hands the root to bind. bind looks up the six children in
 * declaration order and returns a binding only when each is found, otherwise it throws naming the
 * first missing id.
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
 * View binding for the password_login layout.
 */
public final class PasswordLoginBinding implements ViewBinding {

    /**
     * This is the view bind received, cast to LinearLayout, and it is the only view not exposed as
     * a public field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView passwordLoginTitle;

    @NonNull
    public final TextView passwordLoginDescription;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final Button passwordLoginConfirm;

    @NonNull
    public final Button forgotPassword;

    @NonNull
    public final Button useEmailInstead;

    /**
     * The constructor is private, so a binding exists only after bind has checked every argument
     * for null.
     */
    private PasswordLoginBinding(@NonNull LinearLayout rootView,
            @NonNull TextView passwordLoginTitle,
            @NonNull TextView passwordLoginDescription,
            @NonNull EditText passwordInput,
            @NonNull Button passwordLoginConfirm,
            @NonNull Button forgotPassword,
            @NonNull Button useEmailInstead) {
        this.rootView = rootView;
        this.passwordLoginTitle = passwordLoginTitle;
        this.passwordLoginDescription = passwordLoginDescription;
        this.passwordInput = passwordInput;
        this.passwordLoginConfirm = passwordLoginConfirm;
        this.forgotPassword = forgotPassword;
        this.useEmailInstead = useEmailInstead;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflating with a null parent and no attach. Layout parameters declared on the
     * root element are therefore not applied until the caller adds the view to a container.
     */
    @NonNull
    public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is false so the inflater returns the password_login root rather than the
        // parent. If attachToParent is true, the addView below does the attaching and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.password_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordLoginBinding bind(@NonNull View rootView) {
        int id;
        // The six lookups run in field order. For example, a missing forgot_password stops at the
        // fifth lookup, use_email_instead is never checked, and only forgot_password is reported.
        missingId: {
            id = R.id.password_login_title;
            TextView passwordLoginTitle = ViewBindings.findChildViewById(rootView, id);
            if (passwordLoginTitle == null) {
                break missingId;
            }

            id = R.id.password_login_description;
            TextView passwordLoginDescription = ViewBindings.findChildViewById(rootView, id);
            if (passwordLoginDescription == null) {
                break missingId;
            }

            id = R.id.password_input;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.password_login_confirm;
            Button passwordLoginConfirm = ViewBindings.findChildViewById(rootView, id);
            if (passwordLoginConfirm == null) {
                break missingId;
            }

            id = R.id.forgot_password;
            Button forgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (forgotPassword == null) {
                break missingId;
            }

            id = R.id.use_email_instead;
            Button useEmailInstead = ViewBindings.findChildViewById(rootView, id);
            if (useEmailInstead == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null views.
            return new PasswordLoginBinding((LinearLayout) rootView, passwordLoginTitle, passwordLoginDescription, passwordInput, passwordLoginConfirm, forgotPassword, useEmailInstead);
        }
        // The entry name comes from the root's own Resources, so the message reads as the package,
        // then :id/, then the missing entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
