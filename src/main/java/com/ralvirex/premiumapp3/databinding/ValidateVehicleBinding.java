/*
 * Binds the validate_vehicle layout: two TextViews, an EditText and a LoadingButton from the app's
 * own controls package. inflate creates the tree, and bind finds the four children in order,
 * throwing on the first missing one. The private constructor then stores them.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/**
 * View binding of the validate_vehicle layout.
 */
public final class ValidateVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView validateVehicleBack;

  @NonNull
  public final EditText validateVehicleInput;

  @NonNull
  public final TextView validateVehicleError;

  /**
   * The lookup result is cast to LoadingButton on assignment, so a view with this ID of another
   * class throws ClassCastException in bind.
   */
  @NonNull
  public final LoadingButton validateVehicleButton;

  private ValidateVehicleBinding(@NonNull LinearLayout rootView, @NonNull TextView validateVehicleBack, @NonNull EditText validateVehicleInput, @NonNull TextView validateVehicleError, @NonNull LoadingButton validateVehicleButton) {
    this.rootView = rootView;
    this.validateVehicleBack = validateVehicleBack;
    this.validateVehicleInput = validateVehicleInput;
    this.validateVehicleError = validateVehicleError;
    this.validateVehicleButton = validateVehicleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidateVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached, and addView runs only when attachToParent is true, which then
    // needs parent to be non-null. Otherwise parent only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.validate_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidateVehicleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the absent view. For example, a
    // missing validateVehicleError stops the chain before validateVehicleButton is looked up.
    missingId: {
      id = R.id.validateVehicleBack;
      TextView validateVehicleBack = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleBack == null) {
        break missingId;
      }

      id = R.id.validateVehicleInput;
      EditText validateVehicleInput = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleInput == null) {
        break missingId;
      }

      id = R.id.validateVehicleError;
      TextView validateVehicleError = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleError == null) {
        break missingId;
      }

      id = R.id.validateVehicleButton;
      LoadingButton validateVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (validateVehicleButton == null) {
        break missingId;
      }

      return new ValidateVehicleBinding((LinearLayout) rootView, validateVehicleBack, validateVehicleInput, validateVehicleError, validateVehicleButton);
    }
    // getResourceName gives a package:id/name string, so the message carries the XML ID rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
