/*
 * Gives non-null, typed access to the views of the set_password layout under a LinearLayout root:
 * a title, a requirements text, a progress bar, two password inputs and a confirm button. inflate
 * builds the hierarchy from the layout resource and hands the root to bind. bind finds each child
 * by ID and builds the object only when all six are present. Otherwise it throws a
 * NullPointerException that names the first absent ID. Fields are final and set only by the
 * private constructor, so a binding keeps pointing at the hierarchy it was created from.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for the set_password layout.
 */
public final class SetPasswordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView setPasswordTitle;

    @NonNull
    public final TextView passwordRequirements;

    @NonNull
    public final ProgressBar passwordRulesProgress;

    /**
     * The two password inputs are separate EditText handles; nothing in this class compares their
     * contents.
     */
    @NonNull
    public final EditText newPasswordInput;

    @NonNull
    public final EditText confirmPasswordInput;

    @NonNull
    public final Button setPasswordConfirm;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private SetPasswordBinding(@NonNull LinearLayout rootView,
            @NonNull TextView setPasswordTitle,
            @NonNull TextView passwordRequirements,
            @NonNull ProgressBar passwordRulesProgress,
            @NonNull EditText newPasswordInput,
            @NonNull EditText confirmPasswordInput,
            @NonNull Button setPasswordConfirm) {
        this.rootView = rootView;
        this.setPasswordTitle = setPasswordTitle;
        this.passwordRequirements = passwordRequirements;
        this.passwordRulesProgress = passwordRulesProgress;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.setPasswordConfirm = setPasswordConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root gets no parent-derived layout parameters and
        // is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the root is added to parent by hand
        // below, and only when asked, so the binding is always built from the inflated root
        // itself.
        View root = inflater.inflate(R.layout.set_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetPasswordBinding bind(@NonNull View rootView) {
        // Updated before every lookup so the failure path can report exactly which view was
        // missing.
        int id;
        missingId: {
            // Checks follow the order of the fields, so if both password inputs were missing only
            // new_password_input would be reported.
            id = R.id.set_password_title;
            TextView setPasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (setPasswordTitle == null) {
                break missingId;
            }

            id = R.id.password_requirements;
            TextView passwordRequirements = ViewBindings.findChildViewById(rootView, id);
            if (passwordRequirements == null) {
                break missingId;
            }

            id = R.id.password_rules_progress;
            ProgressBar passwordRulesProgress = ViewBindings.findChildViewById(rootView, id);
            if (passwordRulesProgress == null) {
                break missingId;
            }

            id = R.id.new_password_input;
            EditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = R.id.confirm_password_input;
            EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            id = R.id.set_password_confirm;
            Button setPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
            if (setPasswordConfirm == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout for this cast to succeed; the six children
            // were already located beneath it.
            return new SetPasswordBinding((LinearLayout) rootView, setPasswordTitle, passwordRequirements, passwordRulesProgress, newPasswordInput, confirmPasswordInput, setPasswordConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout that lacks a required ID fail at bind time rather than
        // later, at some field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
