/*
 * Wraps an inflated apply_reward_invalid_balance layout in an object that holds typed references
 * to its LinearLayout root and five child views found by id. Both inflate overloads end in bind.
 * bind looks up each id in a fixed order and either builds the binding or throws an exception
 * naming the first id it could not find. After construction the references are final, so callers
 * reach the views through the fields rather than repeating lookups.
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
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the apply_reward_invalid_balance layout (written in the shape the view-binding generator gives). */
public final class ApplyRewardInvalidBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invalidBalanceTitle;

  @NonNull
  public final TextView invalidBalanceDescription;

  @NonNull
  public final ImageView invalidBalanceStars;

  @NonNull
  public final MaterialCardView invalidBalanceCard;

  @NonNull
  public final TextView invalidBalanceValue;

  /**
   * The constructor is private, so instances come only from bind, and only after every lookup has
   * returned a non-null view.
   */
  private ApplyRewardInvalidBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invalidBalanceTitle,
      @NonNull TextView invalidBalanceDescription,
      @NonNull ImageView invalidBalanceStars,
      @NonNull MaterialCardView invalidBalanceCard,
      @NonNull TextView invalidBalanceValue) {
    this.rootView = rootView;
    this.invalidBalanceTitle = invalidBalanceTitle;
    this.invalidBalanceDescription = invalidBalanceDescription;
    this.invalidBalanceStars = invalidBalanceStars;
    this.invalidBalanceCard = invalidBalanceCard;
    this.invalidBalanceValue = invalidBalanceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardInvalidBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout_
    // attributes on the top element are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardInvalidBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but false is always passed
    // so that attaching is done here by addView; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.apply_reward_invalid_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardInvalidBalanceBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block and skips the constructor call. id still
    // holds the id that failed, so if both invalidBalanceCard and invalidBalanceValue are absent,
    // only invalidBalanceCard is reported.
    missingId: {
      id = R.id.invalidBalanceTitle;
      TextView invalidBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceTitle == null) {
        break missingId;
      }

      id = R.id.invalidBalanceDescription;
      TextView invalidBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceDescription == null) {
        break missingId;
      }

      id = R.id.invalidBalanceStars;
      ImageView invalidBalanceStars = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceStars == null) {
        break missingId;
      }

      id = R.id.invalidBalanceCard;
      MaterialCardView invalidBalanceCard = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceCard == null) {
        break missingId;
      }

      id = R.id.invalidBalanceValue;
      TextView invalidBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceValue == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new ApplyRewardInvalidBalanceBinding((LinearLayout) rootView, invalidBalanceTitle, invalidBalanceDescription, invalidBalanceStars, invalidBalanceCard, invalidBalanceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
