/*
 * Binds the name view tree, a LinearLayout with a title, a description, first and last name input
 * fields and a confirm button. inflate creates the views from R.layout.name and passes the root to
 * bind. bind finds the five children in order and either returns a binding holding all of them or
 * throws for the first one not found.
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
 * View binding for the name layout.
 */
public final class NameBinding implements ViewBinding {

    /**
     * This root is returned by getRoot. Its type is fixed by the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nameTitle;

    @NonNull
    public final TextView nameDescription;

    @NonNull
    public final EditText firstNameInput;

    @NonNull
    public final EditText lastNameInput;

    @NonNull
    public final Button nameConfirm;

    /**
     * The constructor is only reachable from bind, once all five children have been found.
     */
    private NameBinding(@NonNull LinearLayout rootView,
            @NonNull TextView nameTitle,
            @NonNull TextView nameDescription,
            @NonNull EditText firstNameInput,
            @NonNull EditText lastNameInput,
            @NonNull Button nameConfirm) {
        this.rootView = rootView;
        this.nameTitle = nameTitle;
        this.nameDescription = nameDescription;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.nameConfirm = nameConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. The inflater is still told not to attach, so
     * bind works on the name layout's own root.
     */
    @NonNull
    public static NameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NameBinding bind(@NonNull View rootView) {
        int id;
        // If first_name_input is missing, the lookups for last_name_input and name_confirm never
        // run, and the error names first_name_input.
        missingId: {
            id = R.id.name_title;
            TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
            if (nameTitle == null) {
                break missingId;
            }

            id = R.id.name_description;
            TextView nameDescription = ViewBindings.findChildViewById(rootView, id);
            if (nameDescription == null) {
                break missingId;
            }

            id = R.id.first_name_input;
            EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInput == null) {
                break missingId;
            }

            id = R.id.last_name_input;
            EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInput == null) {
                break missingId;
            }

            id = R.id.name_confirm;
            Button nameConfirm = ViewBindings.findChildViewById(rootView, id);
            if (nameConfirm == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout. Any other root type throws
            // ClassCastException rather than the missing-view error.
            return new NameBinding((LinearLayout) rootView, nameTitle, nameDescription, firstNameInput, lastNameInput, nameConfirm);
        }
        // Reached only through a break, when id holds the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
