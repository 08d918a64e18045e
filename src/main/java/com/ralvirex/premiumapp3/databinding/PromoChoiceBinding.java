/*
 * Typed access to the promo_choice layout: a title, two MaterialCardView buttons with their text
 * views, and a background view, all under a LinearLayout root. Callers get a binding from inflate
 * or bind; inflate always ends in bind. bind finds each of the six children by ID and throws on
 * the first one missing, so every binding it returns has all fields set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the promo_choice layout (written in the shape the view-binding generator gives). */
public final class PromoChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Stored as a MaterialCardView, so the view found for promo_button must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView promoButton;

  @NonNull
  public final TextView promoText;

  @NonNull
  public final MaterialCardView rewardsButton;

  /**
   * Typed as plain View, so bind accepts any view class with ID rewards_background; only its
   * absence causes a failure.
   */
  @NonNull
  public final View rewardsBackground;

  @NonNull
  public final TextView rewardsText;

  /**
   * Private; bind is the only caller and passes six views already checked for null.
   */
  private PromoChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull MaterialCardView promoButton,
      @NonNull TextView promoText,
      @NonNull MaterialCardView rewardsButton,
      @NonNull View rewardsBackground,
      @NonNull TextView rewardsText) {
    this.rootView = rootView;
    this.title = title;
    this.promoButton = promoButton;
    this.promoText = promoText;
    this.rewardsButton = rewardsButton;
    this.rewardsBackground = rewardsBackground;
    this.rewardsText = rewardsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form: the root is inflated detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. A non-null parent just provides layout params, and
    // attaching is done by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.promo_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it holds the first missing ID. The label
    // shares its name with the String declared after the block, which Java allows because labels
    // have their own namespace.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.promo_button;
      MaterialCardView promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promo_text;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.rewards_button;
      MaterialCardView rewardsButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardsButton == null) {
        break missingId;
      }

      id = R.id.rewards_background;
      View rewardsBackground = ViewBindings.findChildViewById(rootView, id);
      if (rewardsBackground == null) {
        break missingId;
      }

      id = R.id.rewards_text;
      TextView rewardsText = ViewBindings.findChildViewById(rootView, id);
      if (rewardsText == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise this cast throws ClassCastException.
      return new PromoChoiceBinding((LinearLayout) rootView, title, promoButton, promoText, rewardsButton, rewardsBackground, rewardsText);
    }
    // Reached only by a break. For example, if rewards_text is the only missing view, id is
    // R.id.rewards_text and that resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
