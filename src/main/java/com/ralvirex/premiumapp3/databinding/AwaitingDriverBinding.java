/*
 * Gives typed access to the views of the awaiting_driver layout: a FrameLayout root, a
 * VehiclePulseView and fifteen other children, covering containers, texts, images, a card and a
 * Button. The inflate overloads inflate the layout, optionally add it to a parent, and delegate to
 * bind. bind resolves all sixteen ids from the root in declaration order and stops at the first
 * one missing. The resource ids use underscores (vehicle_row) while the fields use camel case
 * (vehicleRow), so error messages show the underscored name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.VehiclePulseView;

/** Typed handles to the views of the awaiting_driver layout (written in the shape the view-binding generator gives). */
public final class AwaitingDriverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * pulse uses the app's own VehiclePulseView class, so the view found under this id must be that
   * class or the lookup's cast fails.
   */
  @NonNull
  public final VehiclePulseView pulse;

  /**
   * content, vehicleRow, driverRow and driverDetails are LinearLayout containers stored as fields,
   * but bind searches for every view from the root, never from one of these containers.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView addresses;

  @NonNull
  public final LinearLayout vehicleRow;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final TextView vehicleName;

  /**
   * driverCard is the only MaterialCardView in the layout; its holder type gives access to card
   * APIs without a cast.
   */
  @NonNull
  public final MaterialCardView driverCard;

  @NonNull
  public final LinearLayout driverRow;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final LinearLayout driverDetails;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView badgeId;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView vehicleDetails;

  /**
   * cancelButton is the only Button here, and it is the last id bind checks.
   */
  @NonNull
  public final Button cancelButton;

  /**
   * The private constructor takes the sixteen child views in the same order as the field
   * declarations and the lookups in bind, so adding a view means editing all three in step.
   */
  private AwaitingDriverBinding(@NonNull FrameLayout rootView,
      @NonNull VehiclePulseView pulse,
      @NonNull LinearLayout content,
      @NonNull TextView message,
      @NonNull TextView addresses,
      @NonNull LinearLayout vehicleRow,
      @NonNull ImageView vehicleImage,
      @NonNull TextView vehicleName,
      @NonNull MaterialCardView driverCard,
      @NonNull LinearLayout driverRow,
      @NonNull ImageView driverImage,
      @NonNull LinearLayout driverDetails,
      @NonNull TextView driverName,
      @NonNull TextView badgeId,
      @NonNull TextView rating,
      @NonNull TextView vehicleDetails,
      @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.pulse = pulse;
    this.content = content;
    this.message = message;
    this.addresses = addresses;
    this.vehicleRow = vehicleRow;
    this.vehicleImage = vehicleImage;
    this.vehicleName = vehicleName;
    this.driverCard = driverCard;
    this.driverRow = driverRow;
    this.driverImage = driverImage;
    this.driverDetails = driverDetails;
    this.driverName = driverName;
    this.badgeId = badgeId;
    this.rating = rating;
    this.vehicleDetails = vehicleDetails;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwaitingDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AwaitingDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater and attaching is done by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.awaiting_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwaitingDriverBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block runs up to sixteen lookups. A break leaves id set to the failed lookup,
    // so if driver_name is missing, eleven lookups succeed and badge_id through cancel_button are
    // never tried.
    missingId: {
      id = R.id.pulse;
      // The generic result is cast to VehiclePulseView on assignment; a plain View under the pulse
      // id throws ClassCastException here rather than taking the missing-view path.
      VehiclePulseView pulse = ViewBindings.findChildViewById(rootView, id);
      if (pulse == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.addresses;
      TextView addresses = ViewBindings.findChildViewById(rootView, id);
      if (addresses == null) {
        break missingId;
      }

      // From here on the ids are underscored resource names, while the local variables keep the
      // camel-case field names.
      id = R.id.vehicle_row;
      LinearLayout vehicleRow = ViewBindings.findChildViewById(rootView, id);
      if (vehicleRow == null) {
        break missingId;
      }

      id = R.id.vehicle_image;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.driver_card;
      MaterialCardView driverCard = ViewBindings.findChildViewById(rootView, id);
      if (driverCard == null) {
        break missingId;
      }

      id = R.id.driver_row;
      LinearLayout driverRow = ViewBindings.findChildViewById(rootView, id);
      if (driverRow == null) {
        break missingId;
      }

      id = R.id.driver_image;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driver_details;
      LinearLayout driverDetails = ViewBindings.findChildViewById(rootView, id);
      if (driverDetails == null) {
        break missingId;
      }

      id = R.id.driver_name;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.badge_id;
      TextView badgeId = ViewBindings.findChildViewById(rootView, id);
      if (badgeId == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.vehicle_details;
      TextView vehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetails == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a layout whose top element is another type fails this
      // cast.
      return new AwaitingDriverBinding((FrameLayout) rootView, pulse, content, message, addresses, vehicleRow, vehicleImage, vehicleName, driverCard, driverRow, driverImage, driverDetails, driverName, badgeId, rating, vehicleDetails, cancelButton);
    }
    // Only reached by a break; the resource name, such as com.ralvirex.premiumapp3:id/vehicle_row,
    // replaces the int id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
