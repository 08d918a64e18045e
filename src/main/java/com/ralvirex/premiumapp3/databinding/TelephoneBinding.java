/*
 * Exposes the views of the telephone layout, under a LinearLayout root, as typed final fields:
 * title and description texts, a container row, a dial-code area with its own progress bar and
 * text, a number input and a confirm button. inflate loads the layout and calls bind on the new
 * root. bind searches for all eight children by ID in field order. If one is missing, bind stops
 * there and raises a NullPointerException carrying that ID's resource name. A binding can
 * therefore only exist when every handle is present.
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
 * View binding for the telephone layout.
 */
public final class TelephoneBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView telephoneTitle;

    @NonNull
    public final TextView telephoneDescription;

    /**
     * Both container handles are LinearLayout, so the views with these IDs must be LinearLayouts;
     * the generic lookup's implicit cast throws ClassCastException otherwise.
     */
    @NonNull
    public final LinearLayout telephoneContainer;

    @NonNull
    public final LinearLayout telephoneDialCodeContainer;

    /**
     * The dial-code area has both a progress bar and a text view as separate handles; which one is
     * shown is left to the code that uses this binding.
     */
    @NonNull
    public final ProgressBar telephoneDialCodeProgress;

    @NonNull
    public final TextView telephoneDialCodeText;

    @NonNull
    public final EditText telephoneNumberInput;

    @NonNull
    public final Button telephoneConfirm;

    /**
     * Private constructor reached only from bind, which has already verified each argument is
     * non-null.
     */
    private TelephoneBinding(@NonNull LinearLayout rootView,
            @NonNull TextView telephoneTitle,
            @NonNull TextView telephoneDescription,
            @NonNull LinearLayout telephoneContainer,
            @NonNull LinearLayout telephoneDialCodeContainer,
            @NonNull ProgressBar telephoneDialCodeProgress,
            @NonNull TextView telephoneDialCodeText,
            @NonNull EditText telephoneNumberInput,
            @NonNull Button telephoneConfirm) {
        this.rootView = rootView;
        this.telephoneTitle = telephoneTitle;
        this.telephoneDescription = telephoneDescription;
        this.telephoneContainer = telephoneContainer;
        this.telephoneDialCodeContainer = telephoneDialCodeContainer;
        this.telephoneDialCodeProgress = telephoneDialCodeProgress;
        this.telephoneDialCodeText = telephoneDialCodeText;
        this.telephoneNumberInput = telephoneNumberInput;
        this.telephoneConfirm = telephoneConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TelephoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no parent-specific layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TelephoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to create fitting layout parameters; the manual addView below is
        // what attaches, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.telephone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TelephoneBinding bind(@NonNull View rootView) {
        // id carries the last looked-up resource ID out of the labeled block, which is how the
        // failure path knows which view was absent.
        int id;
        missingId: {
            // Order matters for the error: with both telephone_container and
            // telephone_number_input missing, the loop of checks breaks at the container first and
            // reports only that ID.
            id = R.id.telephone_title;
            TextView telephoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (telephoneTitle == null) {
                break missingId;
            }

            id = R.id.telephone_description;
            TextView telephoneDescription = ViewBindings.findChildViewById(rootView, id);
            if (telephoneDescription == null) {
                break missingId;
            }

            id = R.id.telephone_container;
            LinearLayout telephoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (telephoneContainer == null) {
                break missingId;
            }

            id = R.id.telephone_dial_code_container;
            LinearLayout telephoneDialCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (telephoneDialCodeContainer == null) {
                break missingId;
            }

            id = R.id.telephone_dial_code_progress;
            ProgressBar telephoneDialCodeProgress = ViewBindings.findChildViewById(rootView, id);
            if (telephoneDialCodeProgress == null) {
                break missingId;
            }

            id = R.id.telephone_dial_code_text;
            TextView telephoneDialCodeText = ViewBindings.findChildViewById(rootView, id);
            if (telephoneDialCodeText == null) {
                break missingId;
            }

            id = R.id.telephone_number_input;
            EditText telephoneNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (telephoneNumberInput == null) {
                break missingId;
            }

            id = R.id.telephone_confirm;
            Button telephoneConfirm = ViewBindings.findChildViewById(rootView, id);
            if (telephoneConfirm == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout requires the layout's root element to be a
            // LinearLayout; any other root type throws ClassCastException here.
            return new TelephoneBinding((LinearLayout) rootView, telephoneTitle, telephoneDescription, telephoneContainer, telephoneDialCodeContainer, telephoneDialCodeProgress, telephoneDialCodeText, telephoneNumberInput, telephoneConfirm);
        }
        // getResourceName converts the integer ID to its package:type/name string, which is
        // appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
