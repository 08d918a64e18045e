/*
 * Binds the rewards_progress_item layout, a FrameLayout wrapping a single PromoProgressBar.
 * inflate creates the view tree and passes its root to bind, which finds the progress bar or
 * throws a NullPointerException naming its ID.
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

/**
 * View binding of the rewards_progress_item layout.
 */
public final class RewardsProgressItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PromoProgressBar progress;

  private RewardsProgressItemBinding(@NonNull FrameLayout rootView, @NonNull PromoProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsProgressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens below only when asked, so root is always the
    // layout's own FrameLayout, which bind casts.
    View root = inflater.inflate(R.layout.rewards_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsProgressItemBinding bind(@NonNull View rootView) {
    int id;
    // With one required child there is one possible failure, so whenever the block is left by
    // break, id is R.id.progress.
    missingId: {
      id = R.id.progress;
      PromoProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new RewardsProgressItemBinding((FrameLayout) rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
