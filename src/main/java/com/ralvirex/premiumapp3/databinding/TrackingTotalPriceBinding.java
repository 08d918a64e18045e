/*
 * Wraps the tracking_total_price layout, a LinearLayout root with a label text and a total price
 * text. inflate loads the layout and calls bind, which finds both texts by ID. bind returns the
 * binding when both are found, or throws a NullPointerException naming the first one that is
 * missing.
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
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the tracking_total_price layout.
 */
public final class TrackingTotalPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalPriceLabel;

  @NonNull
  public final TextView totalPrice;

  /**
   * Reached only through bind once both text views are known to be non-null.
   */
  private TrackingTotalPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView totalPriceLabel, @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingTotalPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackingTotalPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; adding to it happens below when
    // attachToParent is true, so a null parent must not be combined with true.
    View root = inflater.inflate(R.layout.tracking_total_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackingTotalPriceBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the failure path can name it.
    int id;
    missingId: {
      // The label is checked before the price, so if both are missing the message names
      // totalPriceLabel.
      id = R.id.totalPriceLabel;
      TextView totalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new TrackingTotalPriceBinding((LinearLayout) rootView, totalPriceLabel, totalPrice);
    }
    // Converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
