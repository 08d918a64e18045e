/*
 * Holds typed handles to the views of the select_pickup_date layout, whose root is a LinearLayout:
 * a title, a card and row holding the date and time controls, an ASAP button, and a confirm card
 * with its own label. Both inflate overloads end in bind, which resolves every child by resource
 * ID once and stores it in a final field. A caller inflates the layout, or binds an already
 * inflated view, keeps the returned object, and reads its fields or getRoot for as long as that
 * hierarchy lives.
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
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the select_pickup_date layout (written in the shape the view-binding generator gives). */
public final class SelectPickupDateBinding implements ViewBinding {
  /**
   * The layout's own root, kept private and exposed through getRoot so the caller can set it as
   * content or add it to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialCardView dateTimeCard;

  @NonNull
  public final LinearLayout dateTimeRow;

  @NonNull
  public final TextView dateButton;

  @NonNull
  public final TextView timeButton;

  @NonNull
  public final Button asapButton;

  /**
   * The confirm target is a MaterialCardView rather than a Button, and its visible label is the
   * separate confirmText view.
   */
  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  private SelectPickupDateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull MaterialCardView dateTimeCard,
      @NonNull LinearLayout dateTimeRow,
      @NonNull TextView dateButton,
      @NonNull TextView timeButton,
      @NonNull Button asapButton,
      @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.title = title;
    this.dateTimeCard = dateTimeCard;
    this.dateTimeRow = dateTimeRow;
    this.dateButton = dateButton;
    this.timeButton = timeButton;
    this.asapButton = asapButton;
    this.confirm = confirm;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPickupDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPickupDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for that parent's type, but
    // the inflater never attaches it; attaching happens below, so attachToParent set to true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.select_pickup_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPickupDateBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after a break it still
    // holds the ID of the view that was not found.
    int id;
    // Lookups run in field order and stop at the first null. For example, if date_time_row is
    // absent, title and date_time_card are found, the break leaves id at R.id.date_time_row, and
    // only that ID appears in the message.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.date_time_card;
      MaterialCardView dateTimeCard = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeCard == null) {
        break missingId;
      }

      id = R.id.date_time_row;
      LinearLayout dateTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeRow == null) {
        break missingId;
      }

      id = R.id.date_button;
      TextView dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.time_button;
      TextView timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.asap_button;
      Button asapButton = ViewBindings.findChildViewById(rootView, id);
      if (asapButton == null) {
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

      // The cast requires rootView itself to be a LinearLayout; binding a view with any other root
      // type fails here with a ClassCastException instead of a missing-ID error.
      return new SelectPickupDateBinding((LinearLayout) rootView, title, dateTimeCard, dateTimeRow, dateButton, timeButton, asapButton, confirm, confirmText);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows a
    // readable name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
