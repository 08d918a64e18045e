/*
 * Binds the missing_cards_dialog view tree: a LinearLayout root with a title, a message and two
 * buttons. inflate turns the layout into views and calls bind on the root. bind checks the four
 * ids in order and builds the binding only when each is found, so callers can use every field
 * without null checks.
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
 * View binding for layout/missing_cards_dialog.xml, written in the shape the Android build generates.
 */
public final class MissingCardsDialogBinding implements ViewBinding {

    /**
     * This is the same object passed to bind, cast to LinearLayout there and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView missingCardsTitle;

    @NonNull
    public final TextView missingCardsMessage;

    @NonNull
    public final Button missingCardsAdd;

    @NonNull
    public final Button missingCardsLater;

    private MissingCardsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView missingCardsTitle, @NonNull TextView missingCardsMessage, @NonNull Button missingCardsAdd, @NonNull Button missingCardsLater) {
        this.rootView = rootView;
        this.missingCardsTitle = missingCardsTitle;
        this.missingCardsMessage = missingCardsMessage;
        this.missingCardsAdd = missingCardsAdd;
        this.missingCardsLater = missingCardsLater;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's XML layout parameters are dropped and nothing is attached.
     * The caller must add getRoot to a container itself.
     */
    @NonNull
    public static MissingCardsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MissingCardsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False goes to the inflater even when attaching, because true would make it return the
        // parent, and bind would then receive the parent instead of the dialog's root.
        View root = inflater.inflate(R.layout.missing_cards_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MissingCardsDialogBinding bind(@NonNull View rootView) {
        int id;
        // The ids in this layout use camelCase entries such as R.id.missingCardsAdd. A failed
        // lookup exits the block with id set to that entry.
        missingId: {
            id = R.id.missingCardsTitle;
            TextView missingCardsTitle = ViewBindings.findChildViewById(rootView, id);
            if (missingCardsTitle == null) {
                break missingId;
            }
            id = R.id.missingCardsMessage;
            TextView missingCardsMessage = ViewBindings.findChildViewById(rootView, id);
            if (missingCardsMessage == null) {
                break missingId;
            }
            id = R.id.missingCardsAdd;
            Button missingCardsAdd = ViewBindings.findChildViewById(rootView, id);
            if (missingCardsAdd == null) {
                break missingId;
            }
            id = R.id.missingCardsLater;
            Button missingCardsLater = ViewBindings.findChildViewById(rootView, id);
            if (missingCardsLater == null) {
                break missingId;
            }
            return new MissingCardsDialogBinding((LinearLayout) rootView, missingCardsTitle, missingCardsMessage, missingCardsAdd, missingCardsLater);
        }
        // For example, if only missingCardsLater is absent, the first three lookups pass and the
        // message ends with :id/missingCardsLater.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
