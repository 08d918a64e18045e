/*
 * Binds the view_custom_tipping layout to an object that holds its tip input field and its confirm
 * button under a LinearLayout root. The inflate methods inflate the layout without attaching it,
 * add it to a non-null parent only when attachToParent is true, and then call bind. bind resolves
 * customTipInput before customTipConfirm and throws a NullPointerException naming the first
 * missing id. A returned binding therefore holds both views.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the view_custom_tipping layout.
 */
public final class ViewCustomTippingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText customTipInput;

  @NonNull
  public final Button customTipConfirm;

  private ViewCustomTippingBinding(@NonNull LinearLayout rootView, @NonNull EditText customTipInput, @NonNull Button customTipConfirm) {
    this.rootView = rootView;
    this.customTipInput = customTipInput;
    this.customTipConfirm = customTipConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomTippingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomTippingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than the parent, while a given parent
    // still provides the layout params.
    View root = inflater.inflate(R.layout.view_custom_tipping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomTippingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids are written in camel case in the layout, unlike the underscored ids of the other
      // bindings, so they must be referenced exactly as written here.
      id = R.id.customTipInput;
      EditText customTipInput = ViewBindings.findChildViewById(rootView, id);
      if (customTipInput == null) {
        break missingId;
      }

      id = R.id.customTipConfirm;
      // The result is cast to Button, so a view of another type under this id throws a
      // ClassCastException.
      Button customTipConfirm = ViewBindings.findChildViewById(rootView, id);
      if (customTipConfirm == null) {
        break missingId;
      }

      // Requires the bound root to be a LinearLayout.
      return new ViewCustomTippingBinding((LinearLayout) rootView, customTipInput, customTipConfirm);
    }
    // The full resource name comes from the id left by the last lookup that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
