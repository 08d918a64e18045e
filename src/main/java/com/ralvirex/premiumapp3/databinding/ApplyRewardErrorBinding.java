/*
 * Wraps the apply_reward_error layout in a holder with a public field for each view: a
 * LinearLayout root with three TextViews, three ImageViews and one Button. It can be built on its
 * own by inflate or bind. ApplyRewardBinding also calls bind on the included error screen it
 * finds. bind checks the seven ids in field order and throws for the first one absent, so every
 * field of a returned holder is non-null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the apply_reward_error layout (written in the shape the view-binding generator gives). */
public final class ApplyRewardErrorBinding implements ViewBinding {
  /**
   * Returned by getRoot. When ApplyRewardBinding builds this holder, this is the included view it
   * found under the applyRewardErrorScreen id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyRewardErrorTitle;

  /**
   * The first of three ImageView fields. bind accepts any ImageView subclass for them, since the
   * lookup result is only cast to ImageView.
   */
  @NonNull
  public final ImageView applyRewardErrorGiftStars;

  @NonNull
  public final ImageView applyRewardErrorGiftImage;

  @NonNull
  public final ImageView applyRewardErrorLine;

  @NonNull
  public final TextView applyRewardErrorLoad;

  @NonNull
  public final TextView applyRewardErrorPlease;

  @NonNull
  public final Button applyRewardErrorTryAgain;

  private ApplyRewardErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyRewardErrorTitle,
      @NonNull ImageView applyRewardErrorGiftStars,
      @NonNull ImageView applyRewardErrorGiftImage,
      @NonNull ImageView applyRewardErrorLine,
      @NonNull TextView applyRewardErrorLoad,
      @NonNull TextView applyRewardErrorPlease,
      @NonNull Button applyRewardErrorTryAgain) {
    this.rootView = rootView;
    this.applyRewardErrorTitle = applyRewardErrorTitle;
    this.applyRewardErrorGiftStars = applyRewardErrorGiftStars;
    this.applyRewardErrorGiftImage = applyRewardErrorGiftImage;
    this.applyRewardErrorLine = applyRewardErrorLine;
    this.applyRewardErrorLoad = applyRewardErrorLoad;
    this.applyRewardErrorPlease = applyRewardErrorPlease;
    this.applyRewardErrorTryAgain = applyRewardErrorTryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached here. The call returns this layout's root, and the optional addView below
    // attaches it.
    View root = inflater.inflate(R.layout.apply_reward_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first of seven lookups. If the included layout lacked both the title and the try-again
      // button, only applyRewardErrorTitle would be named.
      id = R.id.applyRewardErrorTitle;
      TextView applyRewardErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorTitle == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorGiftStars;
      ImageView applyRewardErrorGiftStars = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorGiftStars == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorGiftImage;
      ImageView applyRewardErrorGiftImage = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorGiftImage == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorLine;
      ImageView applyRewardErrorLine = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorLine == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorLoad;
      TextView applyRewardErrorLoad = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorLoad == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorPlease;
      TextView applyRewardErrorPlease = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorPlease == null) {
        break missingId;
      }

      id = R.id.applyRewardErrorTryAgain;
      Button applyRewardErrorTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorTryAgain == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. This matters when ApplyRewardBinding reaches bind
      // with a view taken from its own layout.
      return new ApplyRewardErrorBinding((LinearLayout) rootView, applyRewardErrorTitle, applyRewardErrorGiftStars, applyRewardErrorGiftImage, applyRewardErrorLine, applyRewardErrorLoad, applyRewardErrorPlease, applyRewardErrorTryAgain);
    }
    // Reached only via break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
