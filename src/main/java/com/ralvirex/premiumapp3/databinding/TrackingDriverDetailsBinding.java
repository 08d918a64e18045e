/*
 * Provides typed handles to the tracking_driver_details layout: a LinearLayout root with the
 * driver's image, name, vehicle and plate texts and a call button. The inflate overloads build the
 * hierarchy and delegate to bind. bind resolves the five children by ID and stores them in final
 * fields through the private constructor. A missing child makes bind throw instead of returning.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the tracking_driver_details layout.
 */
public final class TrackingDriverDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView driverImage;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView vehicleText;

  @NonNull
  public final TextView plateText;

  @NonNull
  public final Button callDriver;

  /**
   * Stores the root and five children exactly as bind found them.
   */
  private TrackingDriverDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView driverImage, @NonNull TextView driverName, @NonNull TextView vehicleText, @NonNull TextView plateText, @NonNull Button callDriver) {
    this.rootView = rootView;
    this.driverImage = driverImage;
    this.driverName = driverName;
    this.vehicleText = vehicleText;
    this.plateText = plateText;
    this.callDriver = callDriver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingDriverDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackingDriverDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the binding is always built from the layout's own root; the
    // parent, when given, only sets its layout parameters.
    View root = inflater.inflate(R.layout.tracking_driver_details, parent, false);
    // Attaching requires a non-null parent; inflate(inflater) passes null with false, so it never
    // reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackingDriverDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, so the missing view can be named after the labeled block
    // ends.
    int id;
    missingId: {
      // Checked in field order; if driverName and callDriver were both absent, only driverName is
      // reported because the break comes first.
      id = R.id.driverImage;
      ImageView driverImage = ViewBindings.findChildViewById(rootView, id);
      if (driverImage == null) {
        break missingId;
      }

      id = R.id.driverName;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.vehicleText;
      TextView vehicleText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleText == null) {
        break missingId;
      }

      id = R.id.plateText;
      TextView plateText = ViewBindings.findChildViewById(rootView, id);
      if (plateText == null) {
        break missingId;
      }

      id = R.id.callDriver;
      Button callDriver = ViewBindings.findChildViewById(rootView, id);
      if (callDriver == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new TrackingDriverDetailsBinding((LinearLayout) rootView, driverImage, driverName, vehicleText, plateText, callDriver);
    }
    // The integer ID becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
