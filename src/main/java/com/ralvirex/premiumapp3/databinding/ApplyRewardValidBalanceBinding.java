/*
 * Binds an apply_reward_valid_balance layout to an object that holds its LinearLayout root and
 * seven typed child views. Either inflate overload inflates the layout, optionally adds it to a
 * parent, and then hands the root to bind. bind tries each id in the order the fields are
 * declared. It returns a fully populated binding only when all seven are found; otherwise it
 * throws a NullPointerException that carries the resource name of the first id it could not find.
 * The fields are final and fixed for the life of the binding.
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

/** Typed handles to the views of the apply_reward_valid_balance layout (written in the shape the view-binding generator gives). */
public final class ApplyRewardValidBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView validBalanceTitle;

  @NonNull
  public final TextView validBalanceDescription;

  @NonNull
  public final ImageView validBalanceStars;

  @NonNull
  public final MaterialCardView validBalanceCard;

  @NonNull
  public final TextView validBalanceValue;

  /**
   * validBalanceApply is a second MaterialCardView, separate from validBalanceCard, and
   * validBalanceApplyTxt is found by its own lookup from the root rather than through this card.
   */
  @NonNull
  public final MaterialCardView validBalanceApply;

  @NonNull
  public final TextView validBalanceApplyTxt;

  /**
   * The constructor is reachable only from bind, so every argument has already passed its null
   * check.
   */
  private ApplyRewardValidBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView validBalanceTitle,
      @NonNull TextView validBalanceDescription,
      @NonNull ImageView validBalanceStars,
      @NonNull MaterialCardView validBalanceCard,
      @NonNull TextView validBalanceValue,
      @NonNull MaterialCardView validBalanceApply,
      @NonNull TextView validBalanceApplyTxt) {
    this.rootView = rootView;
    this.validBalanceTitle = validBalanceTitle;
    this.validBalanceDescription = validBalanceDescription;
    this.validBalanceStars = validBalanceStars;
    this.validBalanceCard = validBalanceCard;
    this.validBalanceValue = validBalanceValue;
    this.validBalanceApply = validBalanceApply;
    this.validBalanceApplyTxt = validBalanceApplyTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardValidBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardValidBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that it never attaches the view; attaching happens
    // on the next lines. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.apply_reward_valid_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardValidBalanceBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in order. For example, if validBalanceApply is missing, the first five
    // succeed, the sixth breaks out, and validBalanceApplyTxt is never searched.
    missingId: {
      id = R.id.validBalanceTitle;
      TextView validBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceTitle == null) {
        break missingId;
      }

      id = R.id.validBalanceDescription;
      TextView validBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceDescription == null) {
        break missingId;
      }

      id = R.id.validBalanceStars;
      // Each lookup returns a generic View that is cast to the declared local type, so a view with
      // the right id but a different class throws ClassCastException instead of reaching the
      // break.
      ImageView validBalanceStars = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceStars == null) {
        break missingId;
      }

      id = R.id.validBalanceCard;
      MaterialCardView validBalanceCard = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceCard == null) {
        break missingId;
      }

      id = R.id.validBalanceValue;
      TextView validBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceValue == null) {
        break missingId;
      }

      id = R.id.validBalanceApply;
      MaterialCardView validBalanceApply = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceApply == null) {
        break missingId;
      }

      id = R.id.validBalanceApplyTxt;
      TextView validBalanceApplyTxt = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceApplyTxt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ApplyRewardValidBalanceBinding((LinearLayout) rootView, validBalanceTitle, validBalanceDescription, validBalanceStars, validBalanceCard, validBalanceValue, validBalanceApply, validBalanceApplyTxt);
    }
    // Reached only through a break; getResourceName turns the failing int id into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
