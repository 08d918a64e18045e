/*
 * Holds six TextView handles for one flight_pickup_autocomplete_result view tree, covering
 * airline, flight number, and departure and arrival airport and time. inflate creates the tree
 * from the layout and passes it to bind, and bind resolves the six children by id in a fixed
 * order. The first child that cannot be found stops bind and raises a NullPointerException that
 * names its resource, so a constructed object never holds a null field.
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

/** Typed handles to the views of the flight_pickup_autocomplete_result layout (written in the shape the view-binding generator gives). */
public final class FlightPickupAutocompleteResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAirline;

  @NonNull
  public final TextView txtFlightNum;

  @NonNull
  public final TextView txtDepartureAirport;

  @NonNull
  public final TextView txtDepartureTime;

  @NonNull
  public final TextView txtArrivalAirport;

  @NonNull
  public final TextView txtArrivalTime;

  /**
   * Private so instances come only from bind, after each argument has been checked for null.
   */
  private FlightPickupAutocompleteResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtAirline,
      @NonNull TextView txtFlightNum,
      @NonNull TextView txtDepartureAirport,
      @NonNull TextView txtDepartureTime,
      @NonNull TextView txtArrivalAirport,
      @NonNull TextView txtArrivalTime) {
    this.rootView = rootView;
    this.txtAirline = txtAirline;
    this.txtFlightNum = txtFlightNum;
    this.txtDepartureAirport = txtDepartureAirport;
    this.txtDepartureTime = txtDepartureTime;
    this.txtArrivalAirport = txtArrivalAirport;
    this.txtArrivalTime = txtArrivalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPickupAutocompleteResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlightPickupAutocompleteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false lets the parent's layout parameters apply without
    // attaching; the addView below runs only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.flight_pickup_autocomplete_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPickupAutocompleteResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step reassigns id before its lookup, so the value left at a break identifies exactly
    // the view that was absent.
    missingId: {
      id = R.id.txt_airline;
      TextView txtAirline = ViewBindings.findChildViewById(rootView, id);
      if (txtAirline == null) {
        break missingId;
      }

      id = R.id.txt_flight_num;
      TextView txtFlightNum = ViewBindings.findChildViewById(rootView, id);
      if (txtFlightNum == null) {
        break missingId;
      }

      id = R.id.txt_departure_airport;
      TextView txtDepartureAirport = ViewBindings.findChildViewById(rootView, id);
      if (txtDepartureAirport == null) {
        break missingId;
      }

      // Departure time is checked only after airline, flight number and departure airport were all
      // found; an earlier miss never reaches this lookup.
      id = R.id.txt_departure_time;
      TextView txtDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDepartureTime == null) {
        break missingId;
      }

      id = R.id.txt_arrival_airport;
      TextView txtArrivalAirport = ViewBindings.findChildViewById(rootView, id);
      if (txtArrivalAirport == null) {
        break missingId;
      }

      id = R.id.txt_arrival_time;
      TextView txtArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtArrivalTime == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, as getRoot returns that
      // type.
      return new FlightPickupAutocompleteResultBinding((LinearLayout) rootView, txtAirline, txtFlightNum, txtDepartureAirport, txtDepartureTime, txtArrivalAirport, txtArrivalTime);
    }
    // If, say, txt_arrival_time alone is missing, the first five lookups pass, the sixth breaks,
    // and the message ends with id/txt_arrival_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
