/*
 * Binds the call-booking dialog, which has a title and three buttons labeled for the driver, the
 * vendor and cancel. The layout is either inflated through inflate or an existing tree is wrapped
 * with bind. All four views are required, and the first one missing raises a NullPointerException
 * with its resource name.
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
 * View binding of the call_booking_dialog layout.
 */
public final class CallBookingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callBookingTitle;

  /**
   * Held as a plain Button reference, so click listeners and visibility are set by whoever shows
   * the dialog.
   */
  @NonNull
  public final Button callBookingDriver;

  @NonNull
  public final Button callBookingVendor;

  @NonNull
  public final Button callBookingCancel;

  private CallBookingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView callBookingTitle, @NonNull Button callBookingDriver, @NonNull Button callBookingVendor, @NonNull Button callBookingCancel) {
    this.rootView = rootView;
    this.callBookingTitle = callBookingTitle;
    this.callBookingDriver = callBookingDriver;
    this.callBookingVendor = callBookingVendor;
    this.callBookingCancel = callBookingCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallBookingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. With attachToParent true, the view is added to parent,
   * which must then be non-null.
   */
  @NonNull
  public static CallBookingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_booking_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallBookingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callBookingTitle;
      TextView callBookingTitle = ViewBindings.findChildViewById(rootView, id);
      if (callBookingTitle == null) {
        break missingId;
      }

      id = R.id.callBookingDriver;
      Button callBookingDriver = ViewBindings.findChildViewById(rootView, id);
      if (callBookingDriver == null) {
        break missingId;
      }

      id = R.id.callBookingVendor;
      Button callBookingVendor = ViewBindings.findChildViewById(rootView, id);
      if (callBookingVendor == null) {
        break missingId;
      }

      id = R.id.callBookingCancel;
      Button callBookingCancel = ViewBindings.findChildViewById(rootView, id);
      if (callBookingCancel == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws a ClassCastException if the dialog layout
      // uses another root class.
      return new CallBookingDialogBinding((LinearLayout) rootView, callBookingTitle, callBookingDriver, callBookingVendor, callBookingCancel);
    }
    // Converts the numeric ID to its package:id/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
