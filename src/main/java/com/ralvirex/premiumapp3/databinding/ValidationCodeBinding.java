/*
 * Binds the validation_code layout: three TextViews, an EditText and three Buttons under a
 * LinearLayout root. inflate builds the tree, and bind finds the seven children by their
 * snake_case IDs, each mapped to a camel-case field such as validation_code_use_password to
 * validationCodeUsePassword. bind throws on the first missing view; otherwise the private
 * constructor stores them all.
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
 * View binding for the validation_code layout.
 */
public final class ValidationCodeBinding implements ViewBinding {

    /**
     * The root has no public field of its own; callers reach it through getRoot().
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView validationCodeTitleText;

    @NonNull
    public final TextView validationCodeDescription;

    @NonNull
    public final EditText validationCodeInput;

    @NonNull
    public final Button validationCodeConfirm;

    @NonNull
    public final TextView validationCodeTimer;

    @NonNull
    public final Button validationCodeResend;

    @NonNull
    public final Button validationCodeUsePassword;

    /**
     * Private, so construction goes only through bind, after all seven views have passed their
     * null checks.
     */
    private ValidationCodeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView validationCodeTitleText,
            @NonNull TextView validationCodeDescription,
            @NonNull EditText validationCodeInput,
            @NonNull Button validationCodeConfirm,
            @NonNull TextView validationCodeTimer,
            @NonNull Button validationCodeResend,
            @NonNull Button validationCodeUsePassword) {
        this.rootView = rootView;
        this.validationCodeTitleText = validationCodeTitleText;
        this.validationCodeDescription = validationCodeDescription;
        this.validationCodeInput = validationCodeInput;
        this.validationCodeConfirm = validationCodeConfirm;
        this.validationCodeTimer = validationCodeTimer;
        this.validationCodeResend = validationCodeResend;
        this.validationCodeUsePassword = validationCodeUsePassword;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent with no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false, so the call returns the layout root. The
        // parent, if given, only shapes LayoutParams, and a true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.validation_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidationCodeBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id on the lookup that failed. For instance, if validation_code_timer
        // is absent, the first four lookups succeed, id stays R.id.validation_code_timer, and the
        // resend and use_password views are never searched.
        missingId: {
            id = R.id.validation_code_title_text;
            TextView validationCodeTitleText = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeTitleText == null) {
                break missingId;
            }

            id = R.id.validation_code_description;
            TextView validationCodeDescription = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeDescription == null) {
                break missingId;
            }

            id = R.id.validation_code_input;
            EditText validationCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeInput == null) {
                break missingId;
            }

            id = R.id.validation_code_confirm;
            Button validationCodeConfirm = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeConfirm == null) {
                break missingId;
            }

            id = R.id.validation_code_timer;
            TextView validationCodeTimer = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeTimer == null) {
                break missingId;
            }

            id = R.id.validation_code_resend;
            Button validationCodeResend = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeResend == null) {
                break missingId;
            }

            id = R.id.validation_code_use_password;
            Button validationCodeUsePassword = ViewBindings.findChildViewById(rootView, id);
            if (validationCodeUsePassword == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a root of another type throws ClassCastException
            // here instead of the missing-view error.
            return new ValidationCodeBinding((LinearLayout) rootView, validationCodeTitleText, validationCodeDescription, validationCodeInput, validationCodeConfirm, validationCodeTimer, validationCodeResend, validationCodeUsePassword);
        }
        // The message is built from getResourceName, ending in something like
        // package:id/validation_code_timer, so it names the XML ID rather than the Java field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
