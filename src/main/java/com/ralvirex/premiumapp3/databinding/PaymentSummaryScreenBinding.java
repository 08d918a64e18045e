/*
 * Binds the payment_summary_screen layout, rooted at a FrameLayout, to seventeen typed view
 * fields, among them a WebView, a LoadingButton and a HailToAppProgress. inflate creates the view
 * tree and delegates to bind. bind resolves every child id in turn and builds the binding only
 * when all seventeen are present; otherwise it throws, naming the first id it could not find.
 * Callers use the views through the final fields and place the tree through getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.HailToAppProgress;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Immutable after construction: all eighteen references, root included, are final and set only by
 * the private constructor, which bind alone calls.
 */
public final class PaymentSummaryScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LoadingButton payButton;

  @NonNull
  public final MaterialCardView paymentCard;

  @NonNull
  public final IconicsImageView paymentDefaultIcon;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final AppCompatImageView paymentGoogleIcon;

  @NonNull
  public final IconicsImageView paymentIcon;

  @NonNull
  public final FrameLayout paymentIconContainer;

  @NonNull
  public final TextView paymentName;

  @NonNull
  public final View paymentSummaryPaymentDivider;

  @NonNull
  public final ConstraintLayout paymentSummaryScreen;

  @NonNull
  public final TextView preAuthAmount;

  @NonNull
  public final MaterialCardView preAuthCard;

  @NonNull
  public final HailToAppProgress progress;

  /**
   * Only a reference to the WebView declared in the layout; nothing in this class configures it or
   * loads content into it.
   */
  @NonNull
  public final WebView threeDSecurePage;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout webLayout;

  /**
   * Takes the root and the seventeen views in field order and relies on bind having null-checked
   * each one beforehand.
   */
  private PaymentSummaryScreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextView description, @NonNull LoadingButton payButton,
      @NonNull MaterialCardView paymentCard, @NonNull IconicsImageView paymentDefaultIcon,
      @NonNull TextView paymentDescription, @NonNull AppCompatImageView paymentGoogleIcon,
      @NonNull IconicsImageView paymentIcon, @NonNull FrameLayout paymentIconContainer,
      @NonNull TextView paymentName, @NonNull View paymentSummaryPaymentDivider,
      @NonNull ConstraintLayout paymentSummaryScreen, @NonNull TextView preAuthAmount,
      @NonNull MaterialCardView preAuthCard, @NonNull HailToAppProgress progress,
      @NonNull WebView threeDSecurePage, @NonNull TextView title,
      @NonNull RelativeLayout webLayout) {
    this.rootView = rootView;
    this.description = description;
    this.payButton = payButton;
    this.paymentCard = paymentCard;
    this.paymentDefaultIcon = paymentDefaultIcon;
    this.paymentDescription = paymentDescription;
    this.paymentGoogleIcon = paymentGoogleIcon;
    this.paymentIcon = paymentIcon;
    this.paymentIconContainer = paymentIconContainer;
    this.paymentName = paymentName;
    this.paymentSummaryPaymentDivider = paymentSummaryPaymentDivider;
    this.paymentSummaryScreen = paymentSummaryScreen;
    this.preAuthAmount = preAuthAmount;
    this.preAuthCard = preAuthCard;
    this.progress = progress;
    this.threeDSecurePage = threeDSecurePage;
    this.title = title;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the caller receives a detached root and must add
    // getRoot to a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // parameters for that parent without attaching it. Attaching, when requested, is done by the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so both overloads share its checks and its exception.
    return bind(root);
  }

  @NonNull
  public static PaymentSummaryScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is reassigned before each lookup and read only after a break, so it always names the
    // failed one. If only webLayout is missing, all sixteen earlier lookups succeed and the break
    // leaves id at R.id.webLayout.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.payButton;
      LoadingButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      MaterialCardView paymentCard = ViewBindings.findChildViewById(rootView, id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentDefaultIcon;
      IconicsImageView paymentDefaultIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentDefaultIcon == null) {
        break missingId;
      }

      id = R.id.paymentDescription;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.paymentGoogleIcon;
      AppCompatImageView paymentGoogleIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentGoogleIcon == null) {
        break missingId;
      }

      id = R.id.paymentIcon;
      IconicsImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentIconContainer;
      FrameLayout paymentIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentIconContainer == null) {
        break missingId;
      }

      id = R.id.paymentName;
      TextView paymentName = ViewBindings.findChildViewById(rootView, id);
      if (paymentName == null) {
        break missingId;
      }

      id = R.id.paymentSummaryPaymentDivider;
      View paymentSummaryPaymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryPaymentDivider == null) {
        break missingId;
      }

      // Because the search covers only views below the root, this finds the inner
      // ConstraintLayout; the FrameLayout root is never matched against any id here.
      id = R.id.paymentSummaryScreen;
      ConstraintLayout paymentSummaryScreen = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryScreen == null) {
        break missingId;
      }

      id = R.id.preAuthAmount;
      TextView preAuthAmount = ViewBindings.findChildViewById(rootView, id);
      if (preAuthAmount == null) {
        break missingId;
      }

      id = R.id.preAuthCard;
      MaterialCardView preAuthCard = ViewBindings.findChildViewById(rootView, id);
      if (preAuthCard == null) {
        break missingId;
      }

      id = R.id.progress;
      HailToAppProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.threeDSecurePage;
      WebView threeDSecurePage = ViewBindings.findChildViewById(rootView, id);
      if (threeDSecurePage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webLayout;
      RelativeLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // Runs only when all seventeen lookups returned views. The cast requires the root to be a
      // FrameLayout, or it throws ClassCastException.
      return new PaymentSummaryScreenBinding((FrameLayout) rootView, description, payButton,
          paymentCard, paymentDefaultIcon, paymentDescription, paymentGoogleIcon, paymentIcon,
          paymentIconContainer, paymentName, paymentSummaryPaymentDivider, paymentSummaryScreen,
          preAuthAmount, preAuthCard, progress, threeDSecurePage, title, webLayout);
    }
    // Converts the stored numeric id into its resource name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
