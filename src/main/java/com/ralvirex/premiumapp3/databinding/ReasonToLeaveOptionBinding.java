/*
 * Wraps an inflated reason_to_leave_option row, a LinearLayout holding a tick view and a text
 * label, in typed fields. Both inflate overloads build the view tree and pass it to bind, which
 * looks up each required child and either returns a binding holding all of them or throws with the
 * name of the first one that is absent.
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
 * View binding of the reason_to_leave_option layout.
 */
public final class ReasonToLeaveOptionBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; it is private, so callers reach it only through that
   * method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View reasonOptionTick;

  @NonNull
  public final TextView reasonOptionText;

  private ReasonToLeaveOptionBinding(@NonNull LinearLayout rootView, @NonNull View reasonOptionTick, @NonNull TextView reasonOptionText) {
    this.rootView = rootView;
    this.reasonOptionTick = reasonOptionTick;
    this.reasonOptionText = reasonOptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonToLeaveOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonToLeaveOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the row itself rather than
    // parent; parent only lends layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.reason_to_leave_option, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonToLeaveOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found and the message below names it.
    missingId: {
      id = R.id.reasonOptionTick;
      View reasonOptionTick = ViewBindings.findChildViewById(rootView, id);
      if (reasonOptionTick == null) {
        break missingId;
      }

      id = R.id.reasonOptionText;
      TextView reasonOptionText = ViewBindings.findChildViewById(rootView, id);
      if (reasonOptionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ReasonToLeaveOptionBinding((LinearLayout) rootView, reasonOptionTick, reasonOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
