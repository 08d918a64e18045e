/*
 * Binds the rewards_success_header layout: a LinearLayout whose children include two gift images,
 * a Lottie animation view, the rewardsSuccessLine image, a balance text, three IconicsImageView
 * icons and a find-out-how text. inflate produces the view tree and routes it to bind. bind
 * resolves the nine children one after another, stops at the first one that is absent and throws
 * with its resource name. A returned instance therefore carries every field non-null, and the
 * fields never change after construction.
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
import com.airbnb.lottie.LottieAnimationView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the rewards_success_header layout.
 */
public final class RewardsSuccessHeaderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the layout root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rewardsSuccessGiftStars;

  @NonNull
  public final ImageView rewardsSuccessGiftImage;

  /**
   * Playback is not started here; the binding only hands out the LottieAnimationView.
   */
  @NonNull
  public final LottieAnimationView rewardsSuccessAnimation;

  @NonNull
  public final ImageView rewardsSuccessLine;

  @NonNull
  public final TextView rewardsSuccessBalanceValue;

  @NonNull
  public final IconicsImageView rewardsSuccessDateIcon;

  @NonNull
  public final IconicsImageView rewardsSuccessAmountIcon;

  @NonNull
  public final IconicsImageView rewardsSuccessBalanceIcon;

  @NonNull
  public final TextView rewardsSuccessFindOutHow;

  /**
   * Parameters follow the same order as the lookups in bind, and the constructor call passes them
   * in that order.
   */
  private RewardsSuccessHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView rewardsSuccessGiftStars, @NonNull ImageView rewardsSuccessGiftImage, @NonNull LottieAnimationView rewardsSuccessAnimation, @NonNull ImageView rewardsSuccessLine, @NonNull TextView rewardsSuccessBalanceValue, @NonNull IconicsImageView rewardsSuccessDateIcon, @NonNull IconicsImageView rewardsSuccessAmountIcon, @NonNull IconicsImageView rewardsSuccessBalanceIcon, @NonNull TextView rewardsSuccessFindOutHow) {
    this.rootView = rootView;
    this.rewardsSuccessGiftStars = rewardsSuccessGiftStars;
    this.rewardsSuccessGiftImage = rewardsSuccessGiftImage;
    this.rewardsSuccessAnimation = rewardsSuccessAnimation;
    this.rewardsSuccessLine = rewardsSuccessLine;
    this.rewardsSuccessBalanceValue = rewardsSuccessBalanceValue;
    this.rewardsSuccessDateIcon = rewardsSuccessDateIcon;
    this.rewardsSuccessAmountIcon = rewardsSuccessAmountIcon;
    this.rewardsSuccessBalanceIcon = rewardsSuccessBalanceIcon;
    this.rewardsSuccessFindOutHow = rewardsSuccessFindOutHow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsSuccessHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsSuccessHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout parameters for the inflated root even though
    // attaching is deferred.
    View root = inflater.inflate(R.layout.rewards_success_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsSuccessHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to the same error path; success falls
    // through to the return and never reaches the throw.
    missingId: {
      id = R.id.rewardsSuccessGiftStars;
      ImageView rewardsSuccessGiftStars = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessGiftStars == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessGiftImage;
      ImageView rewardsSuccessGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessGiftImage == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessAnimation;
      LottieAnimationView rewardsSuccessAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessAnimation == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessLine;
      ImageView rewardsSuccessLine = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessLine == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessBalanceValue;
      TextView rewardsSuccessBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessBalanceValue == null) {
        break missingId;
      }

      // The three icons are separate IconicsImageView instances with their own IDs, so a layout
      // missing any one of them fails the whole bind.
      id = R.id.rewardsSuccessDateIcon;
      IconicsImageView rewardsSuccessDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessDateIcon == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessAmountIcon;
      IconicsImageView rewardsSuccessAmountIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessAmountIcon == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessBalanceIcon;
      IconicsImageView rewardsSuccessBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessBalanceIcon == null) {
        break missingId;
      }

      id = R.id.rewardsSuccessFindOutHow;
      TextView rewardsSuccessFindOutHow = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSuccessFindOutHow == null) {
        break missingId;
      }

      // Arguments must stay in constructor parameter order. Swapping two of the same type, such as
      // the ImageViews, would compile but bind the wrong views.
      return new RewardsSuccessHeaderBinding((LinearLayout) rootView, rewardsSuccessGiftStars, rewardsSuccessGiftImage, rewardsSuccessAnimation, rewardsSuccessLine, rewardsSuccessBalanceValue, rewardsSuccessDateIcon, rewardsSuccessAmountIcon, rewardsSuccessBalanceIcon, rewardsSuccessFindOutHow);
    }
    // Reached only by break, when id is the first ID in lookup order that findChildViewById could
    // not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
