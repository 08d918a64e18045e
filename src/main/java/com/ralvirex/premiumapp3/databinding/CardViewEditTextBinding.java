/*
 * Binds the card_view_edit_text layout, whose root is a FrameLayout, to typed references for a
 * MaterialCardView, an EditText and two IconicsImageView icons. Inflation and binding run in one
 * direction: inflate builds the tree and hands it to bind, which looks up the four ids in order.
 * bind calls the private constructor only when none is missing, so every public field is non-null
 * on any instance that exists.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * View binding for layout/card_view_edit_text.xml, written in the shape the Android build generates.
 */
public final class CardViewEditTextBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final EditText editText;

    @NonNull
    public final IconicsImageView passwordIcon;

    @NonNull
    public final IconicsImageView tickIcon;

    private CardViewEditTextBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card, @NonNull EditText editText, @NonNull IconicsImageView passwordIcon, @NonNull IconicsImageView tickIcon) {
        this.rootView = rootView;
        this.card = card;
        this.editText = editText;
        this.passwordIcon = passwordIcon;
        this.tickIcon = tickIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardViewEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no LayoutParams from its XML layout_ attributes
        // until some parent adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardViewEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself. When attachToParent is true, the view is
        // added here instead, which throws if parent is null.
        View root = inflater.inflate(R.layout.card_view_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardViewEditTextBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up. A failed lookup breaks out with id still naming
        // that view, which the error message below reports.
        missingId: {
            id = R.id.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            id = R.id.passwordIcon;
            // passwordIcon and tickIcon share a type but have distinct ids, so each field is
            // resolved to its own view. Swapping the ids in the layout would silently swap the
            // fields.
            IconicsImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
            if (passwordIcon == null) {
                break missingId;
            }
            id = R.id.tickIcon;
            IconicsImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
            if (tickIcon == null) {
                break missingId;
            }
            // The cast means this layout's root must be a FrameLayout; another root type fails
            // here with ClassCastException.
            return new CardViewEditTextBinding((FrameLayout) rootView, card, editText, passwordIcon, tickIcon);
        }
        // For example, a missing tickIcon produces "Missing required view with ID:
        // <package>:id/tickIcon".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
