/*
 * Wraps an inflated favourite_reminder_dialog view tree and exposes its close label, title,
 * address text and two buttons as typed final fields. Callers get an instance either from inflate,
 * which builds the tree from the layout and then hands it to bind, or from bind directly on a view
 * they already hold. bind looks up every child by resource id in a fixed order and fails on the
 * first one it cannot find, so a built object always has all five fields set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the favourite_reminder_dialog layout.
 */
public final class FavouriteReminderDialogBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; bind casts the view it is given to LinearLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favouriteReminderClose;

  @NonNull
  public final TextView favouriteReminderTitle;

  @NonNull
  public final TextView favouriteReminderAddress;

  @NonNull
  public final Button favouriteReminderAdd;

  @NonNull
  public final Button favouriteReminderNotNow;

  /**
   * Private so instances come only from bind, after each argument has been checked for null.
   */
  private FavouriteReminderDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView favouriteReminderClose, @NonNull TextView favouriteReminderTitle, @NonNull TextView favouriteReminderAddress, @NonNull Button favouriteReminderAdd, @NonNull Button favouriteReminderNotNow) {
    this.rootView = rootView;
    this.favouriteReminderClose = favouriteReminderClose;
    this.favouriteReminderTitle = favouriteReminderTitle;
    this.favouriteReminderAddress = favouriteReminderAddress;
    this.favouriteReminderAdd = favouriteReminderAdd;
    this.favouriteReminderNotNow = favouriteReminderNotNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouriteReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is inflated without layout parameters from a container
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouriteReminderDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still giving the parent lets the inflater derive layout parameters
    // from the parent without adding the view; attaching is done separately just below so it
    // happens only on request.
    View root = inflater.inflate(R.layout.favourite_reminder_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouriteReminderDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup, so breaking out of this block leaves it naming
    // the first view that was not found.
    missingId: {
      id = R.id.favouriteReminderClose;
      TextView favouriteReminderClose = ViewBindings.findChildViewById(rootView, id);
      if (favouriteReminderClose == null) {
        break missingId;
      }

      id = R.id.favouriteReminderTitle;
      TextView favouriteReminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (favouriteReminderTitle == null) {
        break missingId;
      }

      id = R.id.favouriteReminderAddress;
      TextView favouriteReminderAddress = ViewBindings.findChildViewById(rootView, id);
      if (favouriteReminderAddress == null) {
        break missingId;
      }

      id = R.id.favouriteReminderAdd;
      Button favouriteReminderAdd = ViewBindings.findChildViewById(rootView, id);
      if (favouriteReminderAdd == null) {
        break missingId;
      }

      id = R.id.favouriteReminderNotNow;
      Button favouriteReminderNotNow = ViewBindings.findChildViewById(rootView, id);
      if (favouriteReminderNotNow == null) {
        break missingId;
      }

      return new FavouriteReminderDialogBinding((LinearLayout) rootView, favouriteReminderClose, favouriteReminderTitle, favouriteReminderAddress, favouriteReminderAdd, favouriteReminderNotNow);
    }
    // For example, if only the title is absent the block exits with id set to
    // R.id.favouriteReminderTitle, and the message ends with that resource's full name, ending in
    // id/favouriteReminderTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
