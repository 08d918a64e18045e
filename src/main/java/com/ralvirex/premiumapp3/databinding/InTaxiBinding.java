/*
 * Holds the close and title labels, two tick views, a progress bar and a pay button found in an
 * in_taxi view tree. inflate builds the tree from the layout and calls bind, which looks up the
 * six children by id in order. bind throws a NullPointerException naming the first id it cannot
 * find, so a returned binding always has every field set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the in_taxi layout.
 */
public final class InTaxiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inTaxiClose;

  @NonNull
  public final TextView inTaxiTitle;

  /**
   * Typed as plain View, like paymentTick, so only View members such as visibility are available
   * without a cast.
   */
  @NonNull
  public final View gpsTick;

  @NonNull
  public final View paymentTick;

  @NonNull
  public final ProgressBar inTaxiProgress;

  @NonNull
  public final Button payWithApp;

  private InTaxiBinding(@NonNull LinearLayout rootView, @NonNull TextView inTaxiClose, @NonNull TextView inTaxiTitle, @NonNull View gpsTick, @NonNull View paymentTick, @NonNull ProgressBar inTaxiProgress, @NonNull Button payWithApp) {
    this.rootView = rootView;
    this.inTaxiClose = inTaxiClose;
    this.inTaxiTitle = inTaxiTitle;
    this.gpsTick = gpsTick;
    this.paymentTick = paymentTick;
    this.inTaxiProgress = inTaxiProgress;
    this.payWithApp = payWithApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InTaxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InTaxiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; the tree joins it below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.in_taxi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InTaxiBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so whichever break fires leaves the failing id behind
    // for the message below.
    missingId: {
      id = R.id.inTaxiClose;
      TextView inTaxiClose = ViewBindings.findChildViewById(rootView, id);
      if (inTaxiClose == null) {
        break missingId;
      }

      id = R.id.inTaxiTitle;
      TextView inTaxiTitle = ViewBindings.findChildViewById(rootView, id);
      if (inTaxiTitle == null) {
        break missingId;
      }

      // The tick lookups accept any View subclass, so these two ids may point at any widget type
      // in the layout.
      id = R.id.gpsTick;
      View gpsTick = ViewBindings.findChildViewById(rootView, id);
      if (gpsTick == null) {
        break missingId;
      }

      id = R.id.paymentTick;
      View paymentTick = ViewBindings.findChildViewById(rootView, id);
      if (paymentTick == null) {
        break missingId;
      }

      id = R.id.inTaxiProgress;
      ProgressBar inTaxiProgress = ViewBindings.findChildViewById(rootView, id);
      if (inTaxiProgress == null) {
        break missingId;
      }

      id = R.id.payWithApp;
      Button payWithApp = ViewBindings.findChildViewById(rootView, id);
      if (payWithApp == null) {
        break missingId;
      }

      // bind's argument must be a LinearLayout for this cast to succeed.
      return new InTaxiBinding((LinearLayout) rootView, inTaxiClose, inTaxiTitle, gpsTick, paymentTick, inTaxiProgress, payWithApp);
    }
    // With only payWithApp absent, five lookups pass, the sixth breaks, and the resource name ends
    // with id/payWithApp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
