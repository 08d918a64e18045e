/*
 * Wraps the pay_at_end_screen layout so callers reach its views as typed, final fields instead of
 * repeated lookups. Either inflate overload inflates the layout, optionally adds it to a parent,
 * and hands the result to bind. bind looks up every required id under the root in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names that id's
 * resource. Only when every lookup succeeds does bind call the private constructor, which stores
 * each view once. The customTipEntry view is wrapped in its own nested ViewCustomTippingBinding
 * during that same pass.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.SkeletonLoadingView;
import com.ralvirex.premiumapp3.ui.controls.WrapWidthTextView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * every field is final, so a binding always refers to the views found at bind time.
 */
public final class PayAtEndScreenBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; getRoot returns it, and it is distinct from the
   * payAtEndScreen field, which is found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names match their R.id names except fareBeforeLoyalty, fareToPay, paypalBackground,
   * tippingAmountCard and tippingAmountName, whose ids use the underscore spellings seen in bind.
   */
  @NonNull
  public final TextView FareSubText;

  @NonNull
  public final TextView agreeButtonText;

  @NonNull
  public final IconicsImageView arrow;

  @NonNull
  public final RelativeLayout cardSelect;

  @NonNull
  public final IconicsImageView clearCustomTip;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView currentTip;

  @NonNull
  public final TextView customTip;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view with id
   * customTipEntry, so that sub-layout's own views are reached through this object.
   */
  @NonNull
  public final ViewCustomTippingBinding customTipEntry;

  @NonNull
  public final FrameLayout customTipHolder;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView driverCard;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final MaterialCardView driverImageContainer;

  @NonNull
  public final SkeletonLoadingView driverImageLoading;

  @NonNull
  public final WrapWidthTextView driverName;

  @NonNull
  public final SkeletonLoadingView driverNameLoading;

  @NonNull
  public final TextView driverRating;

  @NonNull
  public final TextView driverRatingStar;

  @NonNull
  public final TextView fareBeforeLoyalty;

  @NonNull
  public final TextView fareSubTextLoyalty;

  @NonNull
  public final TextView fareToPay;

  @NonNull
  public final TextView noTip;

  @NonNull
  public final TextView payAtEndCarDetails;

  @NonNull
  public final FrameLayout payAtEndScreen;

  @NonNull
  public final TextView payAtEndSubTitle;

  @NonNull
  public final TextView payAtEndTitle;

  @NonNull
  public final MaterialCardView payNow;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final LinearLayout paymentInfoHolder;

  @NonNull
  public final FrameLayout paymentInfoOuterHolder;

  @NonNull
  public final AppCompatImageView paymentMethodListGooglePayIcon;

  @NonNull
  public final IconicsImageView paymentMethodListPaymentIcon;

  @NonNull
  public final FrameLayout paypalBackground;

  /**
   * Found like every other field; this holder does not configure the WebView.
   */
  @NonNull
  public final WebView threeDSecurePage;

  @NonNull
  public final LinearLayout tipChooserHolder;

  @NonNull
  public final TextView tipOne;

  @NonNull
  public final TextView tipThree;

  @NonNull
  public final TextView tipTwo;

  @NonNull
  public final MaterialCardView tipping;

  @NonNull
  public final MaterialCardView tippingAmountCard;

  @NonNull
  public final TextView tippingAmountName;

  @NonNull
  public final TextView txtPaymentDescription;

  @NonNull
  public final TextView txtPaymentTitle;

  @NonNull
  public final FrameLayout webLayout;

  /**
   * Parameter order must stay in step with the single call in bind; many neighbouring parameters
   * share the TextView type, so swapping two arguments would still compile but wire the wrong
   * views to the fields.
   */
  private PayAtEndScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView FareSubText,
      @NonNull TextView agreeButtonText, @NonNull IconicsImageView arrow,
      @NonNull RelativeLayout cardSelect, @NonNull IconicsImageView clearCustomTip,
      @NonNull LinearLayout content, @NonNull TextView currentTip, @NonNull TextView customTip,
      @NonNull ViewCustomTippingBinding customTipEntry, @NonNull FrameLayout customTipHolder,
      @NonNull View divider, @NonNull MaterialCardView driverCard, @NonNull ImageView driverImage,
      @NonNull MaterialCardView driverImageContainer,
      @NonNull SkeletonLoadingView driverImageLoading, @NonNull WrapWidthTextView driverName,
      @NonNull SkeletonLoadingView driverNameLoading, @NonNull TextView driverRating,
      @NonNull TextView driverRatingStar, @NonNull TextView fareBeforeLoyalty,
      @NonNull TextView fareSubTextLoyalty, @NonNull TextView fareToPay, @NonNull TextView noTip,
      @NonNull TextView payAtEndCarDetails, @NonNull FrameLayout payAtEndScreen,
      @NonNull TextView payAtEndSubTitle, @NonNull TextView payAtEndTitle,
      @NonNull MaterialCardView payNow, @NonNull MaterialCardView paymentCard,
      @NonNull LinearLayout paymentInfoHolder, @NonNull FrameLayout paymentInfoOuterHolder,
      @NonNull AppCompatImageView paymentMethodListGooglePayIcon,
      @NonNull IconicsImageView paymentMethodListPaymentIcon,
      @NonNull FrameLayout paypalBackground, @NonNull WebView threeDSecurePage,
      @NonNull LinearLayout tipChooserHolder, @NonNull TextView tipOne, @NonNull TextView tipThree,
      @NonNull TextView tipTwo, @NonNull MaterialCardView tipping,
      @NonNull MaterialCardView tippingAmountCard, @NonNull TextView tippingAmountName,
      @NonNull TextView txtPaymentDescription, @NonNull TextView txtPaymentTitle,
      @NonNull FrameLayout webLayout) {
    // Each assignment copies the reference found in bind; no view is created or altered here.
    this.rootView = rootView;
    this.FareSubText = FareSubText;
    this.agreeButtonText = agreeButtonText;
    this.arrow = arrow;
    this.cardSelect = cardSelect;
    this.clearCustomTip = clearCustomTip;
    this.content = content;
    this.currentTip = currentTip;
    this.customTip = customTip;
    this.customTipEntry = customTipEntry;
    this.customTipHolder = customTipHolder;
    this.divider = divider;
    this.driverCard = driverCard;
    this.driverImage = driverImage;
    this.driverImageContainer = driverImageContainer;
    this.driverImageLoading = driverImageLoading;
    this.driverName = driverName;
    this.driverNameLoading = driverNameLoading;
    this.driverRating = driverRating;
    this.driverRatingStar = driverRatingStar;
    this.fareBeforeLoyalty = fareBeforeLoyalty;
    this.fareSubTextLoyalty = fareSubTextLoyalty;
    this.fareToPay = fareToPay;
    this.noTip = noTip;
    this.payAtEndCarDetails = payAtEndCarDetails;
    this.payAtEndScreen = payAtEndScreen;
    this.payAtEndSubTitle = payAtEndSubTitle;
    this.payAtEndTitle = payAtEndTitle;
    this.payNow = payNow;
    this.paymentCard = paymentCard;
    this.paymentInfoHolder = paymentInfoHolder;
    this.paymentInfoOuterHolder = paymentInfoOuterHolder;
    this.paymentMethodListGooglePayIcon = paymentMethodListGooglePayIcon;
    this.paymentMethodListPaymentIcon = paymentMethodListPaymentIcon;
    this.paypalBackground = paypalBackground;
    this.threeDSecurePage = threeDSecurePage;
    this.tipChooserHolder = tipChooserHolder;
    this.tipOne = tipOne;
    this.tipThree = tipThree;
    this.tipTwo = tipTwo;
    this.tipping = tipping;
    this.tippingAmountCard = tippingAmountCard;
    this.tippingAmountName = tippingAmountName;
    this.txtPaymentDescription = txtPaymentDescription;
    this.txtPaymentTitle = txtPaymentTitle;
    this.webLayout = webLayout;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, so callers need no cast to
   * use FrameLayout methods.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object on every call, the root passed to bind.
    return rootView;
  }

  /**
   * Passing a null parent and false means the caller must attach the returned root to a container
   * itself before it is shown.
   */
  @NonNull
  public static PayAtEndScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload so inflation and lookup follow one path.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static PayAtEndScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout's own root rather than
    // parent, which is the view bind needs; a non-null parent still lets the inflater build layout
    // params for that root.
    View root = inflater.inflate(R.layout.pay_at_end_screen, parent, false);
    if (attachToParent) {
      // The root is added as the parent's last child, after the inflater has already given it
      // layout params.
      parent.addView(root);
    }
    // Any missing required view surfaces here as the exception thrown by bind, after the view may
    // already be attached to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only ones produced by inflate; rootView must be a
   * FrameLayout, otherwise the cast in the final return throws ClassCastException, but only after
   * every lookup has succeeded.
   */
  @NonNull
  public static PayAtEndScreenBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below; because ids are checked in this order, when several are missing only the first
    // one in the sequence is reported.
    missingId: {
      id = R.id.FareSubText;
      // findChildViewById is generic, so the assignment to a typed local inserts a cast; a view
      // with the right id but an incompatible class throws ClassCastException here rather than
      // being reported as missing.
      TextView FareSubText = ViewBindings.findChildViewById(rootView, id);
      if (FareSubText == null) {
        break missingId;
      }

      id = R.id.agreeButtonText;
      TextView agreeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (agreeButtonText == null) {
        break missingId;
      }

      id = R.id.arrow;
      IconicsImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cardSelect;
      RelativeLayout cardSelect = ViewBindings.findChildViewById(rootView, id);
      if (cardSelect == null) {
        break missingId;
      }

      id = R.id.clearCustomTip;
      IconicsImageView clearCustomTip = ViewBindings.findChildViewById(rootView, id);
      if (clearCustomTip == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.currentTip;
      TextView currentTip = ViewBindings.findChildViewById(rootView, id);
      if (currentTip == null) {
        break missingId;
      }

      id = R.id.customTip;
      TextView customTip = ViewBindings.findChildViewById(rootView, id);
      if (customTip == null) {
        break missingId;
      }

      id = R.id.customTipEntry;
      // Fetched as a plain View first so the null check can run before the nested binding is built
      // from it.
      View customTipEntry = ViewBindings.findChildViewById(rootView, id);
      if (customTipEntry == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so whatever it does with the sub-layout
      // happens even if a later id in this method turns out to be missing.
      ViewCustomTippingBinding binding_customTipEntry = ViewCustomTippingBinding.bind(customTipEntry);

      id = R.id.customTipHolder;
      FrameLayout customTipHolder = ViewBindings.findChildViewById(rootView, id);
      if (customTipHolder == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any View subclass is accepted, matching the field's plain View type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.driverCard;
      MaterialCardView driverCard = ViewBindings.findChildViewById(rootView, id);
      if (driverCard == null) {
        break missingId;
      }

      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverImageContainer;
      MaterialCardView driverImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (driverImageContainer == null) {
        break missingId;
      }

      id = R.id.driverImageLoading;
      SkeletonLoadingView driverImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverImageLoading == null) {
        break missingId;
      }

      id = R.id.driverName;
      WrapWidthTextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driverNameLoading;
      SkeletonLoadingView driverNameLoading = ViewBindings.findChildViewById(rootView, id);
      if (driverNameLoading == null) {
        break missingId;
      }

      id = R.id.driverRating;
      TextView driverRating = ViewBindings.findChildViewById(rootView, id);
      if (driverRating == null) {
        break missingId;
      }

      id = R.id.driverRatingStar;
      TextView driverRatingStar = ViewBindings.findChildViewById(rootView, id);
      if (driverRatingStar == null) {
        break missingId;
      }

      // The resource id uses the underscore spelling while the local and field use camel case;
      // renaming either side requires updating this line.
      id = R.id.fare_before_loyalty;
      TextView fareBeforeLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (fareBeforeLoyalty == null) {
        break missingId;
      }

      id = R.id.fareSubTextLoyalty;
      TextView fareSubTextLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (fareSubTextLoyalty == null) {
        break missingId;
      }

      id = R.id.fare_to_pay;
      TextView fareToPay = ViewBindings.findChildViewById(rootView, id);
      if (fareToPay == null) {
        break missingId;
      }

      id = R.id.noTip;
      TextView noTip = ViewBindings.findChildViewById(rootView, id);
      if (noTip == null) {
        break missingId;
      }

      id = R.id.payAtEndCarDetails;
      TextView payAtEndCarDetails = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndCarDetails == null) {
        break missingId;
      }

      id = R.id.payAtEndScreen;
      // This FrameLayout is searched for beneath rootView; rootView itself is not what this lookup
      // returns.
      FrameLayout payAtEndScreen = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndScreen == null) {
        break missingId;
      }

      id = R.id.payAtEndSubTitle;
      TextView payAtEndSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndSubTitle == null) {
        break missingId;
      }

      id = R.id.payAtEndTitle;
      TextView payAtEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndTitle == null) {
        break missingId;
      }

      id = R.id.payNow;
      MaterialCardView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentInfoHolder;
      LinearLayout paymentInfoHolder = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoHolder == null) {
        break missingId;
      }

      id = R.id.paymentInfoOuterHolder;
      FrameLayout paymentInfoOuterHolder = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoOuterHolder == null) {
        break missingId;
      }

      id = R.id.paymentMethodListGooglePayIcon;
      AppCompatImageView paymentMethodListGooglePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListGooglePayIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodListPaymentIcon;
      IconicsImageView paymentMethodListPaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodListPaymentIcon == null) {
        break missingId;
      }

      // Another underscore id mapped onto a camel-case field; the layout id and this line must
      // change together.
      id = R.id.paypal_background;
      FrameLayout paypalBackground = ViewBindings.findChildViewById(rootView, id);
      if (paypalBackground == null) {
        break missingId;
      }

      id = R.id.threeDSecurePage;
      // Must resolve to a WebView or a subclass of it, otherwise the inserted cast fails with
      // ClassCastException.
      WebView threeDSecurePage = ViewBindings.findChildViewById(rootView, id);
      if (threeDSecurePage == null) {
        break missingId;
      }

      id = R.id.tipChooserHolder;
      LinearLayout tipChooserHolder = ViewBindings.findChildViewById(rootView, id);
      if (tipChooserHolder == null) {
        break missingId;
      }

      id = R.id.tipOne;
      TextView tipOne = ViewBindings.findChildViewById(rootView, id);
      if (tipOne == null) {
        break missingId;
      }

      id = R.id.tipThree;
      TextView tipThree = ViewBindings.findChildViewById(rootView, id);
      if (tipThree == null) {
        break missingId;
      }

      id = R.id.tipTwo;
      TextView tipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipTwo == null) {
        break missingId;
      }

      id = R.id.tipping;
      MaterialCardView tipping = ViewBindings.findChildViewById(rootView, id);
      if (tipping == null) {
        break missingId;
      }

      // The id mixes underscores and a capital letter; the lookup uses it exactly as declared in
      // R.
      id = R.id.tipping_amount_Card;
      MaterialCardView tippingAmountCard = ViewBindings.findChildViewById(rootView, id);
      if (tippingAmountCard == null) {
        break missingId;
      }

      id = R.id.tipping_amount_name;
      TextView tippingAmountName = ViewBindings.findChildViewById(rootView, id);
      if (tippingAmountName == null) {
        break missingId;
      }

      id = R.id.txtPaymentDescription;
      TextView txtPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentDescription == null) {
        break missingId;
      }

      id = R.id.txtPaymentTitle;
      TextView txtPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all required views were found.
      id = R.id.webLayout;
      FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The unchecked cast of rootView happens only here, and the argument order mirrors the
      // constructor parameters one for one.
      return new PayAtEndScreenBinding((FrameLayout) rootView, FareSubText, agreeButtonText, arrow,
          cardSelect, clearCustomTip, content, currentTip, customTip, binding_customTipEntry,
          customTipHolder, divider, driverCard, driverImage, driverImageContainer,
          driverImageLoading, driverName, driverNameLoading, driverRating, driverRatingStar,
          fareBeforeLoyalty, fareSubTextLoyalty, fareToPay, noTip, payAtEndCarDetails,
          payAtEndScreen, payAtEndSubTitle, payAtEndTitle, payNow, paymentCard, paymentInfoHolder,
          paymentInfoOuterHolder, paymentMethodListGooglePayIcon, paymentMethodListPaymentIcon,
          paypalBackground, threeDSecurePage, tipChooserHolder, tipOne, tipThree, tipTwo, tipping,
          tippingAmountCard, tippingAmountName, txtPaymentDescription, txtPaymentTitle, webLayout);
    }
    // Reached only via a break, with id holding the lookup that failed; getResourceName yields the
    // package:type/entry form, for example a missing tipTwo gives
    // com.ralvirex.premiumapp3:id/tipTwo.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a custom type, so callers catching layout mismatches must catch
    // this; for the tipTwo case the message reads Missing required view with ID:
    // com.ralvirex.premiumapp3:id/tipTwo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
