/*
 * Binds the rewards screen layout: a FrameLayout holding the rewards RecyclerView, an error panel
 * with its text and retry button, and a PromoProgressBar. inflate builds the tree, adds it to a
 * parent if asked, and hands it to bind. bind resolves the five child views in a fixed order and
 * fails fast with the resource name of the first missing one. Every field is set once in the
 * constructor and is non-null afterwards.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar;

/**
 * View binding of the rewards layout.
 */
public final class RewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rewardsList;

  /**
   * Holds the error text and retry button, but those two are looked up from the root rather than
   * from this container, so bind does not check that they sit inside it.
   */
  @NonNull
  public final LinearLayout rewardsError;

  @NonNull
  public final TextView rewardsErrorText;

  @NonNull
  public final Button rewardsErrorRetry;

  @NonNull
  public final PromoProgressBar rewardsProgress;

  private RewardsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rewardsList, @NonNull LinearLayout rewardsError, @NonNull TextView rewardsErrorText, @NonNull Button rewardsErrorRetry, @NonNull PromoProgressBar rewardsProgress) {
    this.rootView = rootView;
    this.rewardsList = rewardsList;
    this.rewardsError = rewardsError;
    this.rewardsErrorText = rewardsErrorText;
    this.rewardsErrorRetry = rewardsErrorRetry;
    this.rewardsProgress = rewardsProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the FrameLayout itself. Adding it
    // to parent afterwards gives the same tree as attaching during inflation, while bind still
    // receives the layout root.
    View root = inflater.inflate(R.layout.rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if rewardsList and rewardsError exist but
    // rewardsErrorText does not, the break happens with id equal to R.id.rewardsErrorText, and the
    // exception names that resource.
    missingId: {
      id = R.id.rewardsList;
      RecyclerView rewardsList = ViewBindings.findChildViewById(rootView, id);
      if (rewardsList == null) {
        break missingId;
      }

      id = R.id.rewardsError;
      LinearLayout rewardsError = ViewBindings.findChildViewById(rootView, id);
      if (rewardsError == null) {
        break missingId;
      }

      id = R.id.rewardsErrorText;
      TextView rewardsErrorText = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorText == null) {
        break missingId;
      }

      id = R.id.rewardsErrorRetry;
      Button rewardsErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (rewardsErrorRetry == null) {
        break missingId;
      }

      id = R.id.rewardsProgress;
      PromoProgressBar rewardsProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardsProgress == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a FrameLayout fails here
      // with ClassCastException.
      return new RewardsBinding((FrameLayout) rootView, rewardsList, rewardsError, rewardsErrorText, rewardsErrorRetry, rewardsProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
