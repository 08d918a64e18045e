/*
 * Binds the apply_reward layout, a FrameLayout root with a PromoProgressBar and three included
 * sub-layouts, each wrapped in its own binding class. bind finds each included view by id and
 * hands it to that class's bind, so the whole nested tree is checked in one pass. A caller then
 * reaches inner views through fields such as validBalanceScreen. A missing view at this level
 * throws here, while the nested bind calls check their own children.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar;

/** Typed handles to the views of the apply_reward layout (written in the shape the view-binding generator gives). */
public final class ApplyRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PromoProgressBar applyRewardProgress;

  /**
   * A nested binding rather than a View: its root and children come from the included layout.
   */
  @NonNull
  public final ApplyRewardValidBalanceBinding validBalanceScreen;

  @NonNull
  public final ApplyRewardInvalidBalanceBinding invalidBalanceScreen;

  @NonNull
  public final ApplyRewardErrorBinding applyRewardErrorScreen;

  private ApplyRewardBinding(@NonNull FrameLayout rootView,
      @NonNull PromoProgressBar applyRewardProgress,
      @NonNull ApplyRewardValidBalanceBinding validBalanceScreen,
      @NonNull ApplyRewardInvalidBalanceBinding invalidBalanceScreen,
      @NonNull ApplyRewardErrorBinding applyRewardErrorScreen) {
    this.rootView = rootView;
    this.applyRewardProgress = applyRewardProgress;
    this.validBalanceScreen = validBalanceScreen;
    this.invalidBalanceScreen = invalidBalanceScreen;
    this.applyRewardErrorScreen = applyRewardErrorScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apply_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.applyRewardProgress;
      PromoProgressBar applyRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardProgress == null) {
        break missingId;
      }

      id = R.id.validBalanceScreen;
      // Fetched as a plain View first so a null can be caught here; only then is it handed to the
      // nested bind.
      View validBalanceScreenView = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceScreenView == null) {
        break missingId;
      }
      // Runs before the next lookup. An error inside the valid-balance sub-layout is therefore
      // thrown before the invalid-balance and error screens are checked.
      ApplyRewardValidBalanceBinding validBalanceScreen = ApplyRewardValidBalanceBinding.bind(validBalanceScreenView);

      id = R.id.invalidBalanceScreen;
      View invalidBalanceScreenView = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceScreenView == null) {
        break missingId;
      }
      ApplyRewardInvalidBalanceBinding invalidBalanceScreen = ApplyRewardInvalidBalanceBinding.bind(invalidBalanceScreenView);

      id = R.id.applyRewardErrorScreen;
      View applyRewardErrorScreenView = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorScreenView == null) {
        break missingId;
      }
      // ApplyRewardErrorBinding.bind casts this view to LinearLayout and checks seven children, so
      // the included layout must keep that root type and those ids.
      ApplyRewardErrorBinding applyRewardErrorScreen = ApplyRewardErrorBinding.bind(applyRewardErrorScreenView);

      return new ApplyRewardBinding((FrameLayout) rootView, applyRewardProgress, validBalanceScreen, invalidBalanceScreen, applyRewardErrorScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
