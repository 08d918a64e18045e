/*
 * Binds the validate_vehicle_error_dialog layout: a FrameLayout root, two TextViews and a Button.
 * bind checks the three children by ID in order and throws on the first missing one. The
 * background field is not looked up; it is the root itself, passed twice to the private
 * constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the validate_vehicle_error_dialog layout.
 */
public final class ValidateVehicleErrorDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Alias of rootView: both hold the cast root, so validateVehicleErrorBackground and getRoot()
   * are one FrameLayout.
   */
  @NonNull
  public final FrameLayout validateVehicleErrorBackground;

  @NonNull
  public final TextView validateVehicleErrorTitle;

  @NonNull
  public final TextView validateVehicleErrorMessage;

  @NonNull
  public final Button validateVehicleErrorConfirm;

  private ValidateVehicleErrorDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout validateVehicleErrorBackground, @NonNull TextView validateVehicleErrorTitle, @NonNull TextView validateVehicleErrorMessage, @NonNull Button validateVehicleErrorConfirm) {
    this.rootView = rootView;
    this.validateVehicleErrorBackground = validateVehicleErrorBackground;
    this.validateVehicleErrorTitle = validateVehicleErrorTitle;
    this.validateVehicleErrorMessage = validateVehicleErrorMessage;
    this.validateVehicleErrorConfirm = validateVehicleErrorConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidateVehicleErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated standalone, so its layout attributes produce no
    // container LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidateVehicleErrorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root; attaching happens by hand, and
    // only if requested.
    View root = inflater.inflate(R.layout.validate_vehicle_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidateVehicleErrorDialogBinding bind(@NonNull View rootView) {
    int id;
    // A root that is not a ViewGroup makes every findChildViewById return null. The first lookup
    // then already breaks out, and the message names validateVehicleErrorTitle.
    missingId: {
      id = R.id.validateVehicleErrorTitle;
      TextView validateVehicleErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorTitle == null) {
        break missingId;
      }

      id = R.id.validateVehicleErrorMessage;
      TextView validateVehicleErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorMessage == null) {
        break missingId;
      }

      id = R.id.validateVehicleErrorConfirm;
      Button validateVehicleErrorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleErrorConfirm == null) {
        break missingId;
      }

      return new ValidateVehicleErrorDialogBinding((FrameLayout) rootView, (FrameLayout) rootView, validateVehicleErrorTitle, validateVehicleErrorMessage, validateVehicleErrorConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
