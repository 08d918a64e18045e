/*
 * Holds typed references to the views of the payment_method_list_item layout, whose root is a
 * SwipeLayout. Either inflate overload turns the layout into views and hands the root to bind.
 * bind looks up each required child by resource id and passes all of them to the private
 * constructor. A binding exists only once every lookup has succeeded, so its public fields are
 * never null; if any id is absent, bind throws instead of returning a partial binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SwipeLayout;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * each field is assigned once and the class keeps no other state.
 */
public final class PaymentMethodListItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final FrameLayout defaultBackground;

  @NonNull
  public final IconicsImageView defaultBtn;

  @NonNull
  public final FrameLayout dragCard;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final TextView paymentCardDescription;

  @NonNull
  public final View paymentCardDivider;

  @NonNull
  public final AppCompatImageView paymentCardListGooglePayIcon;

  @NonNull
  public final IconicsImageView paymentCardListPaymentIcon;

  @NonNull
  public final RelativeLayout paymentCardSelect;

  @NonNull
  public final TextView paymentCardTitle;

  @NonNull
  public final IconicsImageView paymentDefault;

  @NonNull
  public final ImageView paymentImgExpiredCard;

  @NonNull
  public final FrameLayout paypalCardBackground;

  @NonNull
  public final FrameLayout removeBackground;

  @NonNull
  public final IconicsImageView removeBtn;

  /**
   * Stores the views exactly as bind found them and checks nothing itself, so any added field must
   * also be looked up and null-checked in bind before this call.
   */
  private PaymentMethodListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull FrameLayout defaultBackground, @NonNull IconicsImageView defaultBtn,
      @NonNull FrameLayout dragCard, @NonNull MaterialCardView paymentCard,
      @NonNull TextView paymentCardDescription, @NonNull View paymentCardDivider,
      @NonNull AppCompatImageView paymentCardListGooglePayIcon,
      @NonNull IconicsImageView paymentCardListPaymentIcon,
      @NonNull RelativeLayout paymentCardSelect, @NonNull TextView paymentCardTitle,
      @NonNull IconicsImageView paymentDefault, @NonNull ImageView paymentImgExpiredCard,
      @NonNull FrameLayout paypalCardBackground, @NonNull FrameLayout removeBackground,
      @NonNull IconicsImageView removeBtn) {
    this.rootView = rootView;
    this.defaultBackground = defaultBackground;
    this.defaultBtn = defaultBtn;
    this.dragCard = dragCard;
    this.paymentCard = paymentCard;
    this.paymentCardDescription = paymentCardDescription;
    this.paymentCardDivider = paymentCardDivider;
    this.paymentCardListGooglePayIcon = paymentCardListGooglePayIcon;
    this.paymentCardListPaymentIcon = paymentCardListPaymentIcon;
    this.paymentCardSelect = paymentCardSelect;
    this.paymentCardTitle = paymentCardTitle;
    this.paymentDefault = paymentDefault;
    this.paymentImgExpiredCard = paymentImgExpiredCard;
    this.paypalCardBackground = paypalCardBackground;
    this.removeBackground = removeBackground;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, and the
    // returned root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can create matching layout parameters; attaching
    // is always left to the next step. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.payment_method_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so a layout lacking a required id fails here with the exception
    // thrown by bind.
    return bind(root);
  }

  @NonNull
  public static PaymentMethodListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step writes id before its lookup, so when a null result breaks out of this labeled
    // block, id still holds the view that was not found. For example, if dragCard is missing, the
    // first two lookups succeed and the break leaves id equal to R.id.dragCard. Lookups run in
    // field order, so with several views missing only the earliest is reported.
    missingId: {
      id = R.id.defaultBackground;
      // findChildViewById searches the views below rootView, so the root itself never satisfies an
      // id. A view found under the id but of another type fails the cast to the variable's type
      // with ClassCastException.
      FrameLayout defaultBackground = ViewBindings.findChildViewById(rootView, id);
      if (defaultBackground == null) {
        break missingId;
      }

      id = R.id.defaultBtn;
      IconicsImageView defaultBtn = ViewBindings.findChildViewById(rootView, id);
      if (defaultBtn == null) {
        break missingId;
      }

      id = R.id.dragCard;
      FrameLayout dragCard = ViewBindings.findChildViewById(rootView, id);
      if (dragCard == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentCardDescription;
      TextView paymentCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDescription == null) {
        break missingId;
      }

      id = R.id.paymentCardDivider;
      View paymentCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardDivider == null) {
        break missingId;
      }

      id = R.id.paymentCardListGooglePayIcon;
      AppCompatImageView paymentCardListGooglePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardListGooglePayIcon == null) {
        break missingId;
      }

      id = R.id.paymentCardListPaymentIcon;
      IconicsImageView paymentCardListPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardListPaymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentCardSelect;
      RelativeLayout paymentCardSelect = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardSelect == null) {
        break missingId;
      }

      id = R.id.paymentCardTitle;
      TextView paymentCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentCardTitle == null) {
        break missingId;
      }

      id = R.id.paymentDefault;
      IconicsImageView paymentDefault = ViewBindings.findChildViewById(rootView, id);
      if (paymentDefault == null) {
        break missingId;
      }

      id = R.id.paymentImgExpiredCard;
      ImageView paymentImgExpiredCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentImgExpiredCard == null) {
        break missingId;
      }

      id = R.id.paypalCardBackground;
      FrameLayout paypalCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (paypalCardBackground == null) {
        break missingId;
      }

      id = R.id.removeBackground;
      FrameLayout removeBackground = ViewBindings.findChildViewById(rootView, id);
      if (removeBackground == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      IconicsImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      // The cast requires the root to be a SwipeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new PaymentMethodListItemBinding((SwipeLayout) rootView, defaultBackground,
          defaultBtn, dragCard, paymentCard, paymentCardDescription, paymentCardDivider,
          paymentCardListGooglePayIcon, paymentCardListPaymentIcon, paymentCardSelect,
          paymentCardTitle, paymentDefault, paymentImgExpiredCard, paypalCardBackground,
          removeBackground, removeBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message, and the method throws rather than returning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
