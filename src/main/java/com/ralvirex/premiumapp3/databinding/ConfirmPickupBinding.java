/*
 * Gives typed access to ten views of the confirm_pickup layout under its root LinearLayout,
 * including a FrameLayout, a Lottie animation view, a progress bar, two MaterialCardViews and
 * several TextViews. Callers obtain a binding from inflate, which creates the tree and delegates
 * to bind. They can also call bind directly on a tree that already exists. Either way, bind
 * resolves the ids one after another and builds the binding only if all ten are found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the confirm_pickup layout (written in the shape the view-binding generator gives). */
public final class ConfirmPickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mapArea;

  @NonNull
  public final LottieAnimationView pin;

  @NonNull
  public final ProgressBar mapLoading;

  @NonNull
  public final MaterialCardView addressCard;

  @NonNull
  public final LinearLayout addressContent;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView rangeText;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  private ConfirmPickupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mapArea,
      @NonNull LottieAnimationView pin,
      @NonNull ProgressBar mapLoading,
      @NonNull MaterialCardView addressCard,
      @NonNull LinearLayout addressContent,
      @NonNull TextView title,
      @NonNull TextView address,
      @NonNull TextView rangeText,
      @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.mapArea = mapArea;
    this.pin = pin;
    this.mapLoading = mapLoading;
    this.addressCard = addressCard;
    this.addressContent = addressContent;
    this.title = title;
    this.address = address;
    this.rangeText = rangeText;
    this.confirm = confirm;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPickupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without LayoutParams from its XML, so a later
    // addView must supply or default them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root its XML LayoutParams without attaching it.
    // addView then attaches it only on request, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.confirm_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPickupBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves the block immediately. The remaining ids are not searched, and the
    // reported id is the first missing one in the order below.
    missingId: {
      id = R.id.map_area;
      FrameLayout mapArea = ViewBindings.findChildViewById(rootView, id);
      if (mapArea == null) {
        break missingId;
      }

      id = R.id.pin;
      LottieAnimationView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.map_loading;
      ProgressBar mapLoading = ViewBindings.findChildViewById(rootView, id);
      if (mapLoading == null) {
        break missingId;
      }

      id = R.id.address_card;
      MaterialCardView addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_content;
      LinearLayout addressContent = ViewBindings.findChildViewById(rootView, id);
      if (addressContent == null) {
        break missingId;
      }

      // title is a generic id name also used by other layouts. It is resolved only within this
      // root, so those layouts do not affect it.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.range_text;
      TextView rangeText = ViewBindings.findChildViewById(rootView, id);
      if (rangeText == null) {
        break missingId;
      }

      // confirm is bound as a MaterialCardView, so a view with this id must be that type or a
      // subclass. Otherwise the implicit cast in the assignment fails with ClassCastException.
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

      // All ten lookups succeeded by this point. The root is cast to LinearLayout, and the
      // constructor just stores the references.
      return new ConfirmPickupBinding((LinearLayout) rootView, mapArea, pin, mapLoading, addressCard, addressContent, title, address, rangeText, confirm, confirmText);
    }
    // For example, if map_loading were missing, the message would read "Missing required view with
    // ID: <package>:id/map_loading". Lookups after it are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
