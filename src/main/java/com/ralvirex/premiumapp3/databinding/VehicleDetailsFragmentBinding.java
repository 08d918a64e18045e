/*
 * Wraps an inflated vehicle details layout, whose root must be a LinearLayout, in an object that
 * holds its named child views in final fields, so callers reach them without repeated lookups.
 * Both inflate methods inflate R.layout.vehicle_details_fragment and hand the root to bind. bind
 * is the only caller of the private constructor. It resolves each id under the root in a fixed
 * order and throws at the first one that is missing, so a built instance never holds a null view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the vehicle_details_fragment layout (written in the shape the view-binding generator gives). */
public final class VehicleDetailsFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the bound view to LinearLayout before storing it
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carImage;

  /**
   * Typed as a plain View, like carTypeTextLoader and quoteTextLoader, so only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View carImageLoader;

  @NonNull
  public final TextView carTypeText;

  @NonNull
  public final View carTypeTextLoader;

  @NonNull
  public final TextView vehicleDescription;

  /**
   * bind assigns the lookup result to a MaterialCardView variable, so a view of another type under
   * passenger_card fails with a ClassCastException there.
   */
  @NonNull
  public final MaterialCardView passengerCard;

  @NonNull
  public final IconicsImageView passengerIcon;

  @NonNull
  public final TextView passengerText;

  @NonNull
  public final TextView passengerValue;

  @NonNull
  public final IconicsImageView luggageIcon;

  @NonNull
  public final TextView luggageText;

  @NonNull
  public final TextView luggageValue;

  @NonNull
  public final TextView quoteText;

  @NonNull
  public final View quoteTextLoader;

  @NonNull
  public final TextView originalQuoteText;

  @NonNull
  public final TextView pickupText;

  @NonNull
  public final TextView vehicleInfo;

  @NonNull
  public final TextView vendorId;

  /**
   * Reached only from bind, after every lookup has returned non-null. The argument order must
   * match bind's call exactly, because several neighbouring parameters share the type TextView or
   * View and a swap would still compile.
   */
  private VehicleDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carImage,
      @NonNull View carImageLoader,
      @NonNull TextView carTypeText,
      @NonNull View carTypeTextLoader,
      @NonNull TextView vehicleDescription,
      @NonNull MaterialCardView passengerCard,
      @NonNull IconicsImageView passengerIcon,
      @NonNull TextView passengerText,
      @NonNull TextView passengerValue,
      @NonNull IconicsImageView luggageIcon,
      @NonNull TextView luggageText,
      @NonNull TextView luggageValue,
      @NonNull TextView quoteText,
      @NonNull View quoteTextLoader,
      @NonNull TextView originalQuoteText,
      @NonNull TextView pickupText,
      @NonNull TextView vehicleInfo,
      @NonNull TextView vendorId) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.carImageLoader = carImageLoader;
    this.carTypeText = carTypeText;
    this.carTypeTextLoader = carTypeTextLoader;
    this.vehicleDescription = vehicleDescription;
    this.passengerCard = passengerCard;
    this.passengerIcon = passengerIcon;
    this.passengerText = passengerText;
    this.passengerValue = passengerValue;
    this.luggageIcon = luggageIcon;
    this.luggageText = luggageText;
    this.luggageValue = luggageValue;
    this.quoteText = quoteText;
    this.quoteTextLoader = quoteTextLoader;
    this.originalQuoteText = originalQuoteText;
    this.pickupText = pickupText;
    this.vehicleInfo = vehicleInfo;
    this.vendorId = vendorId;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get LinearLayout methods
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root instead of the parent, which bind
    // needs. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.vehicle_details_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleDetailsFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the id of the failing lookup is still held after
    // a break.
    int id;
    // Each break jumps past the return to the error path. Java keeps labels and local variables in
    // separate namespaces, so the label and the later String can share the name missingId.
    missingId: {
      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first failure. For example, if car_image and
      // car_image_loader are found but car_type_text is not, id holds R.id.car_type_text when the
      // block is left, and the message names that view only.
      id = R.id.car_image_loader;
      View carImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (carImageLoader == null) {
        break missingId;
      }

      id = R.id.car_type_text;
      TextView carTypeText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeText == null) {
        break missingId;
      }

      id = R.id.car_type_text_loader;
      View carTypeTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (carTypeTextLoader == null) {
        break missingId;
      }

      id = R.id.vehicle_description;
      TextView vehicleDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescription == null) {
        break missingId;
      }

      id = R.id.passenger_card;
      MaterialCardView passengerCard = ViewBindings.findChildViewById(rootView, id);
      if (passengerCard == null) {
        break missingId;
      }

      id = R.id.passenger_icon;
      IconicsImageView passengerIcon = ViewBindings.findChildViewById(rootView, id);
      if (passengerIcon == null) {
        break missingId;
      }

      id = R.id.passenger_text;
      TextView passengerText = ViewBindings.findChildViewById(rootView, id);
      if (passengerText == null) {
        break missingId;
      }

      id = R.id.passenger_value;
      TextView passengerValue = ViewBindings.findChildViewById(rootView, id);
      if (passengerValue == null) {
        break missingId;
      }

      id = R.id.luggage_icon;
      IconicsImageView luggageIcon = ViewBindings.findChildViewById(rootView, id);
      if (luggageIcon == null) {
        break missingId;
      }

      id = R.id.luggage_text;
      TextView luggageText = ViewBindings.findChildViewById(rootView, id);
      if (luggageText == null) {
        break missingId;
      }

      id = R.id.luggage_value;
      TextView luggageValue = ViewBindings.findChildViewById(rootView, id);
      if (luggageValue == null) {
        break missingId;
      }

      id = R.id.quote_text;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.quote_text_loader;
      View quoteTextLoader = ViewBindings.findChildViewById(rootView, id);
      if (quoteTextLoader == null) {
        break missingId;
      }

      id = R.id.original_quote_text;
      TextView originalQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (originalQuoteText == null) {
        break missingId;
      }

      id = R.id.pickup_text;
      TextView pickupText = ViewBindings.findChildViewById(rootView, id);
      if (pickupText == null) {
        break missingId;
      }

      id = R.id.vehicle_info;
      TextView vehicleInfo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleInfo == null) {
        break missingId;
      }

      id = R.id.vendor_id;
      TextView vendorId = ViewBindings.findChildViewById(rootView, id);
      if (vendorId == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout; any other root type throws a ClassCastException
      // here.
      return new VehicleDetailsFragmentBinding((LinearLayout) rootView, carImage, carImageLoader, carTypeText, carTypeTextLoader, vehicleDescription, passengerCard, passengerIcon, passengerText, passengerValue, luggageIcon, luggageText, luggageValue, quoteText, quoteTextLoader, originalQuoteText, pickupText, vehicleInfo, vendorId);
    }
    // Turns the numeric id into its full resource name, of the form package:type/entry, so the
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
