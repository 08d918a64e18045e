/*
 * Binds one booking detail row, made up of an icon, a payment icon, a label, a value text and a
 * loading view. The parent layouts include this row several times, and each row is bound on its
 * own view through bind, so the shared inner IDs resolve within that row only. A missing child
 * raises a NullPointerException that names its ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the booking_detail layout.
 */
public final class BookingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView icon;

  /**
   * Declared as a plain View, so whatever class the layout uses for this ID is accepted without a
   * cast check.
   */
  @NonNull
  public final View googlePayIcon;

  @NonNull
  public final TextView bookingDetailLabel;

  @NonNull
  public final TextView text;

  @NonNull
  public final View bookingDetailLoader;

  /**
   * Private and positional, so the call at the end of bind is the only place that builds an
   * instance.
   */
  private BookingDetailBinding(@NonNull LinearLayout rootView, @NonNull IconicsImageView icon, @NonNull View googlePayIcon, @NonNull TextView bookingDetailLabel, @NonNull TextView text, @NonNull View bookingDetailLoader) {
    this.rootView = rootView;
    this.icon = icon;
    this.googlePayIcon = googlePayIcon;
    this.bookingDetailLabel = bookingDetailLabel;
    this.text = text;
    this.bookingDetailLoader = bookingDetailLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Inflation itself never attaches, so
   * attaching happens only through addView here.
   */
  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      IconicsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.googlePayIcon;
      View googlePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (googlePayIcon == null) {
        break missingId;
      }

      id = R.id.bookingDetailLabel;
      TextView bookingDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailLabel == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.bookingDetailLoader;
      View bookingDetailLoader = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailLoader == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout, otherwise a ClassCastException is
      // thrown here.
      return new BookingDetailBinding((LinearLayout) rootView, icon, googlePayIcon, bookingDetailLabel, text, bookingDetailLoader);
    }
    // Resolves the numeric ID to its package:id/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
