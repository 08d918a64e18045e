/*
 * Exposes the fall_down_toast layout, whose root is a MaterialCardView holding a title, a
 * description and a dismiss image. inflate creates the card and hands it to bind, which resolves
 * the three children in order. bind returns a holder with the root also stored as card, or throws
 * a NullPointerException naming the first missing child.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the fall_down_toast layout.
 */
public final class FallDownToastBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as the root. findChildViewById searches only below the root, so the card is
   * taken from rootView instead of a lookup.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  /**
   * An ImageView rather than a Button; any click handling is attached by callers.
   */
  @NonNull
  public final ImageView dismissButton;
  private FallDownToastBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull TextView title, @NonNull TextView description, @NonNull ImageView dismissButton) {
    this.rootView = rootView;
    this.card = card;
    this.title = title;
    this.description = description;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FallDownToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless, unattached inflation; layout params come only from the layout file itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FallDownToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. If attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.fall_down_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FallDownToastBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first absent view; if title and description exist but
    // dismiss_button does not, the error names dismiss_button.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.dismiss_button;
      ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }
      // Both casts need the root to be a MaterialCardView; the same instance fills rootView and
      // card.
      return new FallDownToastBinding((MaterialCardView) rootView, (MaterialCardView) rootView, title, description, dismissButton);
    }
    // Converts the integer ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
