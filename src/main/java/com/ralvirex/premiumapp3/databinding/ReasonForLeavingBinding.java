/*
 * Binds the reason_for_leaving layout, whose root is a ScrollView, to typed fields: a title, a
 * LinearLayout of options, an EditText and two buttons. inflate builds the tree without letting
 * the inflater attach it, optionally adds it to a parent, then calls bind. bind looks up the five
 * children by ID in field order and uses the private constructor only when all are present.
 * Otherwise it throws NullPointerException naming the first missing ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the reason_for_leaving layout.
 */
public final class ReasonForLeavingBinding implements ViewBinding {
  /**
   * Unlike most bindings with a LinearLayout root, this root is a ScrollView, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView reasonTitle;

  @NonNull
  public final LinearLayout reasonOptions;

  @NonNull
  public final EditText otherReasonEntry;

  @NonNull
  public final Button reasonDelete;

  @NonNull
  public final Button reasonCancel;

  private ReasonForLeavingBinding(@NonNull ScrollView rootView, @NonNull TextView reasonTitle, @NonNull LinearLayout reasonOptions, @NonNull EditText otherReasonEntry, @NonNull Button reasonDelete, @NonNull Button reasonCancel) {
    this.rootView = rootView;
    this.reasonTitle = reasonTitle;
    this.reasonOptions = reasonOptions;
    this.otherReasonEntry = otherReasonEntry;
    this.reasonDelete = reasonDelete;
    this.reasonCancel = reasonCancel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonForLeavingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonForLeavingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only lends layout params, so attachToParent true needs a
    // non-null parent for addView below.
    View root = inflater.inflate(R.layout.reason_for_leaving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonForLeavingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // absent view, checked from reasonTitle to reasonCancel.
    missingId: {
      id = R.id.reasonTitle;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }

      id = R.id.reasonOptions;
      LinearLayout reasonOptions = ViewBindings.findChildViewById(rootView, id);
      if (reasonOptions == null) {
        break missingId;
      }

      id = R.id.otherReasonEntry;
      EditText otherReasonEntry = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonEntry == null) {
        break missingId;
      }

      id = R.id.reasonDelete;
      Button reasonDelete = ViewBindings.findChildViewById(rootView, id);
      if (reasonDelete == null) {
        break missingId;
      }

      id = R.id.reasonCancel;
      Button reasonCancel = ViewBindings.findChildViewById(rootView, id);
      if (reasonCancel == null) {
        break missingId;
      }

      // The view passed to bind must be a ScrollView, or this cast throws ClassCastException.
      return new ReasonForLeavingBinding((ScrollView) rootView, reasonTitle, reasonOptions, otherReasonEntry, reasonDelete, reasonCancel);
    }
    // Only reached by a break. For example, a tree missing otherReasonEntry passes two checks,
    // fails the third, and reports that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
