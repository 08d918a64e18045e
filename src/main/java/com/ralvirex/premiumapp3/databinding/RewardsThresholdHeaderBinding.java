/*
 * Binds the rewards_threshold_header layout. It is a LinearLayout with gift imagery, a Lottie
 * animation, a line image, a spendable card with its title and value texts, threshold and balance
 * value texts, three icon views and a find-out-how text. Either inflate overload creates the tree
 * and passes it to bind. bind resolves the thirteen children in declaration order and returns a
 * binding only when all of them are present; otherwise it throws a NullPointerException naming the
 * first missing ID. All fields are final, so a binding refers to the same views for its whole
 * lifetime.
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
 * View binding of the rewards_threshold_header layout.
 */
public final class RewardsThresholdHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rewardsThresholdGiftStars;

  @NonNull
  public final ImageView rewardsThresholdGiftImage;

  @NonNull
  public final LottieAnimationView rewardsThresholdAnimation;

  @NonNull
  public final ImageView rewardsThresholdLine;

  /**
   * Card container. Its title and value texts are found by searching from the root, so bind does
   * not require them to sit inside this card.
   */
  @NonNull
  public final LinearLayout rewardsThresholdSpendableCard;

  @NonNull
  public final TextView rewardsThresholdSpendableTitle;

  @NonNull
  public final TextView rewardsThresholdSpendableValue;

  /**
   * Separate from rewardsThresholdBalanceValue and rewardsThresholdSpendableValue; each is its own
   * TextView with its own ID.
   */
  @NonNull
  public final TextView rewardsThresholdValue;

  @NonNull
  public final TextView rewardsThresholdBalanceValue;

  @NonNull
  public final IconicsImageView rewardsThresholdDateIcon;

  @NonNull
  public final IconicsImageView rewardsThresholdAmountIcon;

  @NonNull
  public final IconicsImageView rewardsThresholdBalanceIcon;

  @NonNull
  public final TextView rewardsThresholdFindOutHow;

  /**
   * The fourteen parameters, the root plus thirteen children, are stored unchanged. The
   * constructor does no lookup or validation of its own, which is why only bind calls it.
   */
  private RewardsThresholdHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView rewardsThresholdGiftStars, @NonNull ImageView rewardsThresholdGiftImage, @NonNull LottieAnimationView rewardsThresholdAnimation, @NonNull ImageView rewardsThresholdLine, @NonNull LinearLayout rewardsThresholdSpendableCard, @NonNull TextView rewardsThresholdSpendableTitle, @NonNull TextView rewardsThresholdSpendableValue, @NonNull TextView rewardsThresholdValue, @NonNull TextView rewardsThresholdBalanceValue, @NonNull IconicsImageView rewardsThresholdDateIcon, @NonNull IconicsImageView rewardsThresholdAmountIcon, @NonNull IconicsImageView rewardsThresholdBalanceIcon, @NonNull TextView rewardsThresholdFindOutHow) {
    this.rootView = rootView;
    this.rewardsThresholdGiftStars = rewardsThresholdGiftStars;
    this.rewardsThresholdGiftImage = rewardsThresholdGiftImage;
    this.rewardsThresholdAnimation = rewardsThresholdAnimation;
    this.rewardsThresholdLine = rewardsThresholdLine;
    this.rewardsThresholdSpendableCard = rewardsThresholdSpendableCard;
    this.rewardsThresholdSpendableTitle = rewardsThresholdSpendableTitle;
    this.rewardsThresholdSpendableValue = rewardsThresholdSpendableValue;
    this.rewardsThresholdValue = rewardsThresholdValue;
    this.rewardsThresholdBalanceValue = rewardsThresholdBalanceValue;
    this.rewardsThresholdDateIcon = rewardsThresholdDateIcon;
    this.rewardsThresholdAmountIcon = rewardsThresholdAmountIcon;
    this.rewardsThresholdBalanceIcon = rewardsThresholdBalanceIcon;
    this.rewardsThresholdFindOutHow = rewardsThresholdFindOutHow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsThresholdHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsThresholdHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's LinearLayout, which bind needs for its cast
    // and its child lookups.
    View root = inflater.inflate(R.layout.rewards_threshold_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsThresholdHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so the value at a break is exactly the ID that
    // failed. For example, a layout lacking only rewardsThresholdSpendableTitle passes the first
    // five lookups and breaks with id set to R.id.rewardsThresholdSpendableTitle.
    missingId: {
      id = R.id.rewardsThresholdGiftStars;
      ImageView rewardsThresholdGiftStars = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdGiftStars == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdGiftImage;
      ImageView rewardsThresholdGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdGiftImage == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdAnimation;
      LottieAnimationView rewardsThresholdAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdAnimation == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdLine;
      ImageView rewardsThresholdLine = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdLine == null) {
        break missingId;
      }

      // The card is typed LinearLayout here. If this ID belongs to a different view type, the
      // assignment throws ClassCastException before the null check is reached.
      id = R.id.rewardsThresholdSpendableCard;
      LinearLayout rewardsThresholdSpendableCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdSpendableCard == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdSpendableTitle;
      TextView rewardsThresholdSpendableTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdSpendableTitle == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdSpendableValue;
      TextView rewardsThresholdSpendableValue = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdSpendableValue == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdValue;
      TextView rewardsThresholdValue = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdValue == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdBalanceValue;
      TextView rewardsThresholdBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdBalanceValue == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdDateIcon;
      IconicsImageView rewardsThresholdDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdDateIcon == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdAmountIcon;
      IconicsImageView rewardsThresholdAmountIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdAmountIcon == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdBalanceIcon;
      IconicsImageView rewardsThresholdBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdBalanceIcon == null) {
        break missingId;
      }

      id = R.id.rewardsThresholdFindOutHow;
      TextView rewardsThresholdFindOutHow = ViewBindings.findChildViewById(rootView, id);
      if (rewardsThresholdFindOutHow == null) {
        break missingId;
      }

      // Argument order mirrors the constructor. Several arguments share the TextView type, so a
      // swap would compile yet bind the wrong view.
      return new RewardsThresholdHeaderBinding((LinearLayout) rootView, rewardsThresholdGiftStars, rewardsThresholdGiftImage, rewardsThresholdAnimation, rewardsThresholdLine, rewardsThresholdSpendableCard, rewardsThresholdSpendableTitle, rewardsThresholdSpendableValue, rewardsThresholdValue, rewardsThresholdBalanceValue, rewardsThresholdDateIcon, rewardsThresholdAmountIcon, rewardsThresholdBalanceIcon, rewardsThresholdFindOutHow);
    }
    // getResourceName yields the package:type/name form, so the message identifies the layout
    // child directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
