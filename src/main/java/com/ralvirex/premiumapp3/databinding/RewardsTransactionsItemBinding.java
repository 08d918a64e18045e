/*
 * Binds one rewards_transactions_item row, a LinearLayout with three TextViews for date, amount
 * and balance. inflate builds the row and passes it to bind, which finds the three texts in that
 * order. If one is missing, bind throws with the first missing ID; otherwise it returns a binding
 * holding all three.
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
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the rewards_transactions_item layout.
 */
public final class RewardsTransactionsItemBinding implements ViewBinding {
  /**
   * Row root, exposed through getRoot so the caller can place the row in a parent or list.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rewardsTransactionsDate;

  @NonNull
  public final TextView rewardsTransactionsAmount;

  @NonNull
  public final TextView rewardsTransactionsBalance;

  private RewardsTransactionsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rewardsTransactionsDate, @NonNull TextView rewardsTransactionsAmount, @NonNull TextView rewardsTransactionsBalance) {
    this.rootView = rootView;
    this.rewardsTransactionsDate = rewardsTransactionsDate;
    this.rewardsTransactionsAmount = rewardsTransactionsAmount;
    this.rewardsTransactionsBalance = rewardsTransactionsBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsTransactionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsTransactionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the row; attaching, when requested, is done by addView
    // below.
    View root = inflater.inflate(R.layout.rewards_transactions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsTransactionsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the order is date, amount, balance, a row lacking both amount and balance reports
      // only the amount ID, since the first failed lookup ends the block.
      id = R.id.rewardsTransactionsDate;
      TextView rewardsTransactionsDate = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTransactionsDate == null) {
        break missingId;
      }

      id = R.id.rewardsTransactionsAmount;
      TextView rewardsTransactionsAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTransactionsAmount == null) {
        break missingId;
      }

      id = R.id.rewardsTransactionsBalance;
      TextView rewardsTransactionsBalance = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTransactionsBalance == null) {
        break missingId;
      }

      return new RewardsTransactionsItemBinding((LinearLayout) rootView, rewardsTransactionsDate, rewardsTransactionsAmount, rewardsTransactionsBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
