/*
 * Binds the rewards_retry_item layout, a FrameLayout holding one Button. Callers get an instance
 * through either inflate overload or through bind on an existing view; the private constructor is
 * reached only once the button has been found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the rewards_retry_item layout.
 */
public final class RewardsRetryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * No listener is set here; whoever holds the binding attaches any behaviour to the button.
   */
  @NonNull
  public final Button rewardsRetryItemButton;

  private RewardsRetryItemBinding(@NonNull FrameLayout rootView, @NonNull Button rewardsRetryItemButton) {
    this.rootView = rootView;
    this.rewardsRetryItemButton = rewardsRetryItemButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsRetryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsRetryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rewards_retry_item, parent, false);
    if (attachToParent) {
      // Because adding happens after inflation, attachToParent true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsRetryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rewardsRetryItemButton;
      Button rewardsRetryItemButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardsRetryItemButton == null) {
        break missingId;
      }

      return new RewardsRetryItemBinding((FrameLayout) rootView, rewardsRetryItemButton);
    }
    // getResourceName turns the integer ID into its full resource name, so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
