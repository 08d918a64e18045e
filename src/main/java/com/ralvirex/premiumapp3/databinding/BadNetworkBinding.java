/*
 * Holds the bad_network layout's LinearLayout root together with its ProgressBar and message
 * TextView. inflate creates the views and passes the root to bind. bind finds both children by id
 * or throws, naming the missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the bad_network layout.
 */
public final class BadNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView message;
  /**
   * Private; bind is the only caller, and it calls it only after both views are found.
   */
  private BadNetworkBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress, @NonNull TextView message) {
    this.rootView = rootView;
    this.progress = progress;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the attachment is done by
    // addView on the next lines.
    View root = inflater.inflate(R.layout.bad_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadNetworkBinding bind(@NonNull View rootView) {
    int id;
    // progress is checked before message, so when both are missing, the exception names progress.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BadNetworkBinding((LinearLayout) rootView, progress, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
