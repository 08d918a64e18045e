/*
 * Wraps the pickup_choice_screen layout, rooted at a FrameLayout, with references to three
 * MaterialCardView cards, two TextViews and a LottieAnimationView. inflate builds the tree and
 * passes its root to bind. bind resolves the six child ids and constructs the binding only when
 * all are found; otherwise it throws with the name of the first missing id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class PickupChoiceScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView pickupChoiceAddressCard;

  @NonNull
  public final MaterialCardView pickupChoiceCurrentLocation;

  @NonNull
  public final LottieAnimationView pickupChoiceCurrentLocationGraphic;

  @NonNull
  public final TextView pickupChoiceCurrentLocationText;

  @NonNull
  public final MaterialCardView pickupChoiceOriginalPickup;

  @NonNull
  public final TextView pickupChoiceOriginalPickupText;

  /**
   * Private, so every instance comes from bind with six views already checked to be non-null.
   */
  private PickupChoiceScreenBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView pickupChoiceAddressCard,
      @NonNull MaterialCardView pickupChoiceCurrentLocation,
      @NonNull LottieAnimationView pickupChoiceCurrentLocationGraphic,
      @NonNull TextView pickupChoiceCurrentLocationText,
      @NonNull MaterialCardView pickupChoiceOriginalPickup,
      @NonNull TextView pickupChoiceOriginalPickupText) {
    this.rootView = rootView;
    this.pickupChoiceAddressCard = pickupChoiceAddressCard;
    this.pickupChoiceCurrentLocation = pickupChoiceCurrentLocation;
    this.pickupChoiceCurrentLocationGraphic = pickupChoiceCurrentLocationGraphic;
    this.pickupChoiceCurrentLocationText = pickupChoiceCurrentLocationText;
    this.pickupChoiceOriginalPickup = pickupChoiceOriginalPickup;
    this.pickupChoiceOriginalPickupText = pickupChoiceOriginalPickupText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupChoiceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupChoiceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; attaching happens below, and only with a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pickup_choice_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupChoiceScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each id is stored before its lookup, so a break leaves id pointing at the missing view. For
    // example, if pickup_choice_original_pickup is absent, the first four lookups succeed and the
    // message names that id.
    missingId: {
      id = R.id.pickupChoiceAddressCard;
      MaterialCardView pickupChoiceAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceAddressCard == null) {
        break missingId;
      }

      // The resource id here uses underscores while the field uses camel case, so this line must
      // name the id exactly as the layout declares it; renaming one requires changing the other.
      id = R.id.pickup_choice_current_location;
      MaterialCardView pickupChoiceCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceCurrentLocation == null) {
        break missingId;
      }

      id = R.id.pickupChoiceCurrentLocationGraphic;
      LottieAnimationView pickupChoiceCurrentLocationGraphic = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceCurrentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.pickup_choice_current_location_text;
      TextView pickupChoiceCurrentLocationText = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceCurrentLocationText == null) {
        break missingId;
      }

      id = R.id.pickup_choice_original_pickup;
      MaterialCardView pickupChoiceOriginalPickup = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceOriginalPickup == null) {
        break missingId;
      }

      id = R.id.pickup_choice_original_pickup_text;
      TextView pickupChoiceOriginalPickupText = ViewBindings.findChildViewById(rootView, id);
      if (pickupChoiceOriginalPickupText == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed, even when all six children were
      // found.
      return new PickupChoiceScreenBinding((FrameLayout) rootView, pickupChoiceAddressCard,
          pickupChoiceCurrentLocation, pickupChoiceCurrentLocationGraphic,
          pickupChoiceCurrentLocationText, pickupChoiceOriginalPickup,
          pickupChoiceOriginalPickupText);
    }
    // Reached only after a failed lookup; the id's resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
