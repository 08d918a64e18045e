/*
 * Binds the promotion layout: a title, three MaterialCardView fields, a row LinearLayout, an
 * EditText for the code, a text view and two buttons, under a LinearLayout root. inflate creates
 * the tree detached, may add it to a parent, and always hands it to bind. bind checks nine IDs in
 * field order and builds the binding through the private constructor only when all are found.
 * Otherwise it throws NullPointerException naming the first missing ID, so any binding in use has
 * every field non-null.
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
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the promotion layout (written in the shape the view-binding generator gives). */
public final class PromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final LinearLayout promoRow;

  /**
   * Held as an EditText; a view with ID promo_code of another class makes the assignment in bind
   * throw ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final EditText promoCode;

  @NonNull
  public final Button clearButton;

  /**
   * container, card and confirm are all MaterialCardView, each with its own ID; bind checks them
   * in the order the fields are declared.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final Button removeButton;

  /**
   * Only bind calls this, passing the root and nine views it has already found.
   */
  private PromotionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull MaterialCardView container,
      @NonNull LinearLayout promoRow,
      @NonNull EditText promoCode,
      @NonNull Button clearButton,
      @NonNull MaterialCardView card,
      @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText,
      @NonNull Button removeButton) {
    this.rootView = rootView;
    this.title = title;
    this.container = container;
    this.promoRow = promoRow;
    this.promoCode = promoCode;
    this.clearButton = clearButton;
    this.card = card;
    this.confirm = confirm;
    this.confirmText = confirmText;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent only contributes layout params here; if
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks to the code after it. Setting id first on each step
    // means id then identifies the first view that was not found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.promo_row;
      LinearLayout promoRow = ViewBindings.findChildViewById(rootView, id);
      if (promoRow == null) {
        break missingId;
      }

      id = R.id.promo_code;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.remove_button;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new PromotionBinding((LinearLayout) rootView, title, container, promoRow, promoCode, clearButton, card, confirm, confirmText, removeButton);
    }
    // For example, if confirm and remove_button are both missing, the confirm check comes first,
    // so only confirm's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
