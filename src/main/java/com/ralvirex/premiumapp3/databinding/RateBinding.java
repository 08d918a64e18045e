/*
 * Binds the rate layout: four text views, five separate star ImageViews, a comment EditText and a
 * LoadingButton, under a LinearLayout root. inflate always produces a tree detached from the
 * inflater and passes it to bind. bind resolves the eleven IDs one by one and stops at the first
 * missing one, throwing with its resource name. The constructor is private and used only by bind,
 * so any binding obtained here has all eleven views plus the root set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/**
 * View binding of the rate layout.
 */
public final class RateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rateClose;

  @NonNull
  public final TextView rateTitle;

  @NonNull
  public final TextView rateVehicle;

  @NonNull
  public final TextView rateDescription;

  /**
   * The stars are five independent fields with IDs star1 to star5, not a collection; bind looks
   * them up in numeric order.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final EditText rateComment;

  /**
   * Typed as the custom LoadingButton, so the view with ID rateSubmit must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingButton rateSubmit;

  /**
   * Private; bind calls it after every lookup has returned non-null, passing the views in field
   * order.
   */
  private RateBinding(@NonNull LinearLayout rootView, @NonNull TextView rateClose, @NonNull TextView rateTitle, @NonNull TextView rateVehicle, @NonNull TextView rateDescription, @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5, @NonNull EditText rateComment, @NonNull LoadingButton rateSubmit) {
    this.rootView = rootView;
    this.rateClose = rateClose;
    this.rateTitle = rateTitle;
    this.rateVehicle = rateVehicle;
    this.rateDescription = rateDescription;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.rateComment = rateComment;
    this.rateSubmit = rateSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. A non-null parent is used only for layout params,
    // and attaching happens in the addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after any break it equals the first missing ID.
    // Lookups run from rateClose through the stars to rateSubmit.
    missingId: {
      id = R.id.rateClose;
      TextView rateClose = ViewBindings.findChildViewById(rootView, id);
      if (rateClose == null) {
        break missingId;
      }

      id = R.id.rateTitle;
      TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      id = R.id.rateVehicle;
      TextView rateVehicle = ViewBindings.findChildViewById(rootView, id);
      if (rateVehicle == null) {
        break missingId;
      }

      id = R.id.rateDescription;
      TextView rateDescription = ViewBindings.findChildViewById(rootView, id);
      if (rateDescription == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.rateComment;
      EditText rateComment = ViewBindings.findChildViewById(rootView, id);
      if (rateComment == null) {
        break missingId;
      }

      id = R.id.rateSubmit;
      LoadingButton rateSubmit = ViewBindings.findChildViewById(rootView, id);
      if (rateSubmit == null) {
        break missingId;
      }

      // Reached only when all eleven views exist. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new RateBinding((LinearLayout) rootView, rateClose, rateTitle, rateVehicle, rateDescription, star1, star2, star3, star4, star5, rateComment, rateSubmit);
    }
    // For example, a tree with star1 to star3 but no star4 breaks at the eighth lookup, so the
    // message carries star4's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
