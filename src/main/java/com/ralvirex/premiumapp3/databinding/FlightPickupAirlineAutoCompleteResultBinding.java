/*
 * Gives typed access to the single airline-name TextView in a
 * flight_pickup_airline_auto_complete_result view tree. Building goes through inflate, which
 * creates the tree and calls bind, or through bind alone on a tree already in hand.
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

/** Typed handles to the views of the flight_pickup_airline_auto_complete_result layout (written in the shape the view-binding generator gives). */
public final class FlightPickupAirlineAutoCompleteResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAirlineName;

  private FlightPickupAirlineAutoCompleteResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtAirlineName) {
    this.rootView = rootView;
    this.txtAirlineName = txtAirlineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPickupAirlineAutoCompleteResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightPickupAirlineAutoCompleteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while false keeps the view detached; attaching follows
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.flight_pickup_airline_auto_complete_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPickupAirlineAutoCompleteResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one child is required, so the error path can name nothing but txt_airline_name.
      id = R.id.txt_airline_name;
      TextView txtAirlineName = ViewBindings.findChildViewById(rootView, id);
      if (txtAirlineName == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a LinearLayout.
      return new FlightPickupAirlineAutoCompleteResultBinding((LinearLayout) rootView, txtAirlineName);
    }
    // Reached only after the break above, with id still holding R.id.txt_airline_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
