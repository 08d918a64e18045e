/*
 * Holds typed references to the title, message and two button views of the pay_at_end_dialog
 * layout, together with its LinearLayout root. Both inflate overloads end in bind, which finds
 * each child by ID under the root and either returns a filled binding or throws. The private
 * constructor is called only from bind, so no field of a binding is ever null. Each binding stays
 * tied to the one view tree it was bound to.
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
 * View binding of the pay_at_end_dialog layout.
 */
public final class PayAtEndDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView payAtEndDialogTitle;

  @NonNull
  public final TextView payAtEndDialogMessage;

  @NonNull
  public final Button payAtEndDialogOk;

  @NonNull
  public final Button payAtEndDialogDontShow;

  private PayAtEndDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView payAtEndDialogTitle, @NonNull TextView payAtEndDialogMessage, @NonNull Button payAtEndDialogOk, @NonNull Button payAtEndDialogDontShow) {
    this.rootView = rootView;
    this.payAtEndDialogTitle = payAtEndDialogTitle;
    this.payAtEndDialogMessage = payAtEndDialogMessage;
    this.payAtEndDialogOk = payAtEndDialogOk;
    this.payAtEndDialogDontShow = payAtEndDialogDontShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayAtEndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is built unattached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayAtEndDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params
    // here, and attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pay_at_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayAtEndDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id naming the first
    // view not found. The order is title, message, payAtEndDialogOk, payAtEndDialogDontShow.
    missingId: {
      id = R.id.payAtEndDialogTitle;
      TextView payAtEndDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndDialogTitle == null) {
        break missingId;
      }

      id = R.id.payAtEndDialogMessage;
      TextView payAtEndDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndDialogMessage == null) {
        break missingId;
      }

      id = R.id.payAtEndDialogOk;
      Button payAtEndDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndDialogOk == null) {
        break missingId;
      }

      id = R.id.payAtEndDialogDontShow;
      Button payAtEndDialogDontShow = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndDialogDontShow == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new PayAtEndDialogBinding((LinearLayout) rootView, payAtEndDialogTitle, payAtEndDialogMessage, payAtEndDialogOk, payAtEndDialogDontShow);
    }
    // Reached only through a break. For example, a tree that lacks payAtEndDialogOk reports that
    // ID's full resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
