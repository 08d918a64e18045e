/*
 * Gives typed access to twenty-three views of the current_location layout under its root
 * LinearLayout. These are panels, two MaterialCardView and EditText pairs, several buttons, a
 * progress bar, a RecyclerView and a FloatingActionButton. inflate creates the view tree and
 * passes it to bind. bind resolves every id in a fixed sequence and calls the private constructor
 * only when all twenty-three were found. Because every field is final and set once, callers can
 * hold the binding and read any field without null checks for as long as the view tree lives.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the current_location layout (written in the shape the view-binding generator gives). */
public final class CurrentLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final MaterialCardView pickupCard;

  /**
   * pickupSearch and destinationSearch are both EditTexts, distinguished only by id. Swapping the
   * ids in the layout would swap which field each one fills, without any error.
   */
  @NonNull
  public final EditText pickupSearch;

  @NonNull
  public final MaterialCardView destinationCard;

  @NonNull
  public final EditText destinationSearch;

  @NonNull
  public final TextView highlightText;

  @NonNull
  public final LinearLayout searchActions;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final Button clearSearch;

  @NonNull
  public final Button closeSearch;

  @NonNull
  public final Button setOnMap;

  @NonNull
  public final Button addVia;

  @NonNull
  public final Button favouritesButton;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView popularText;

  @NonNull
  public final MaterialCardView activeBookings;

  @NonNull
  public final TextView activeBookingsText;

  @NonNull
  public final Button hailToApp;

  @NonNull
  public final LinearLayout mapActions;

  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final Button confirmPickup;

  /**
   * The constructor is private, so instances come only from bind, after all twenty-three lookups
   * succeeded. It assigns each argument to the matching final field in order and performs no
   * checks.
   */
  private CurrentLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchPanel,
      @NonNull MaterialCardView pickupCard,
      @NonNull EditText pickupSearch,
      @NonNull MaterialCardView destinationCard,
      @NonNull EditText destinationSearch,
      @NonNull TextView highlightText,
      @NonNull LinearLayout searchActions,
      @NonNull Button searchButton,
      @NonNull Button clearSearch,
      @NonNull Button closeSearch,
      @NonNull Button setOnMap,
      @NonNull Button addVia,
      @NonNull Button favouritesButton,
      @NonNull ProgressBar loading,
      @NonNull RecyclerView addressList,
      @NonNull LinearLayout bottomPanel,
      @NonNull TextView popularText,
      @NonNull MaterialCardView activeBookings,
      @NonNull TextView activeBookingsText,
      @NonNull Button hailToApp,
      @NonNull LinearLayout mapActions,
      @NonNull FloatingActionButton myLocation,
      @NonNull Button confirmPickup) {
    this.rootView = rootView;
    this.searchPanel = searchPanel;
    this.pickupCard = pickupCard;
    this.pickupSearch = pickupSearch;
    this.destinationCard = destinationCard;
    this.destinationSearch = destinationSearch;
    this.highlightText = highlightText;
    this.searchActions = searchActions;
    this.searchButton = searchButton;
    this.clearSearch = clearSearch;
    this.closeSearch = closeSearch;
    this.setOnMap = setOnMap;
    this.addVia = addVia;
    this.favouritesButton = favouritesButton;
    this.loading = loading;
    this.addressList = addressList;
    this.bottomPanel = bottomPanel;
    this.popularText = popularText;
    this.activeBookings = activeBookings;
    this.activeBookingsText = activeBookingsText;
    this.hailToApp = hailToApp;
    this.mapActions = mapActions;
    this.myLocation = myLocation;
    this.confirmPickup = confirmPickup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from its XML attributes until it is
    // placed in a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the tree is added
    // below, so bind still gets the layout's own root. That path requires a non-null parent.
    View root = inflater.inflate(R.layout.current_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out on null, so the exception names the
    // first missing view in this order. If both loading and address_list were absent, only loading
    // would be reported.
    missingId: {
      id = R.id.search_panel;
      // findChildViewById searches only views below rootView, never rootView itself. Each required
      // id must therefore sit on a descendant of the root.
      LinearLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.pickup_card;
      MaterialCardView pickupCard = ViewBindings.findChildViewById(rootView, id);
      if (pickupCard == null) {
        break missingId;
      }

      id = R.id.pickup_search;
      EditText pickupSearch = ViewBindings.findChildViewById(rootView, id);
      if (pickupSearch == null) {
        break missingId;
      }

      id = R.id.destination_card;
      MaterialCardView destinationCard = ViewBindings.findChildViewById(rootView, id);
      if (destinationCard == null) {
        break missingId;
      }

      id = R.id.destination_search;
      EditText destinationSearch = ViewBindings.findChildViewById(rootView, id);
      if (destinationSearch == null) {
        break missingId;
      }

      id = R.id.highlight_text;
      TextView highlightText = ViewBindings.findChildViewById(rootView, id);
      if (highlightText == null) {
        break missingId;
      }

      id = R.id.search_actions;
      LinearLayout searchActions = ViewBindings.findChildViewById(rootView, id);
      if (searchActions == null) {
        break missingId;
      }

      id = R.id.search_button;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.clear_search;
      Button clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.close_search;
      Button closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        break missingId;
      }

      id = R.id.set_on_map;
      Button setOnMap = ViewBindings.findChildViewById(rootView, id);
      if (setOnMap == null) {
        break missingId;
      }

      id = R.id.add_via;
      Button addVia = ViewBindings.findChildViewById(rootView, id);
      if (addVia == null) {
        break missingId;
      }

      id = R.id.favourites_button;
      Button favouritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favouritesButton == null) {
        break missingId;
      }

      // loading is a short generic id name. The search is limited to this root's tree, so views
      // with the same id in other layouts are not picked up.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.address_list;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.popular_text;
      TextView popularText = ViewBindings.findChildViewById(rootView, id);
      if (popularText == null) {
        break missingId;
      }

      id = R.id.active_bookings;
      MaterialCardView activeBookings = ViewBindings.findChildViewById(rootView, id);
      if (activeBookings == null) {
        break missingId;
      }

      id = R.id.active_bookings_text;
      TextView activeBookingsText = ViewBindings.findChildViewById(rootView, id);
      if (activeBookingsText == null) {
        break missingId;
      }

      id = R.id.hail_to_app;
      Button hailToApp = ViewBindings.findChildViewById(rootView, id);
      if (hailToApp == null) {
        break missingId;
      }

      id = R.id.map_actions;
      LinearLayout mapActions = ViewBindings.findChildViewById(rootView, id);
      if (mapActions == null) {
        break missingId;
      }

      id = R.id.my_location;
      // The view with this id must be a FloatingActionButton or a subclass, or the implicit cast
      // in this assignment throws ClassCastException.
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.confirm_pickup;
      Button confirmPickup = ViewBindings.findChildViewById(rootView, id);
      if (confirmPickup == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root must be a LinearLayout, or this
      // cast throws ClassCastException even though all children were found.
      return new CurrentLocationBinding((LinearLayout) rootView, searchPanel, pickupCard, pickupSearch, destinationCard, destinationSearch, highlightText, searchActions, searchButton, clearSearch, closeSearch, setOnMap, addVia, favouritesButton, loading, addressList, bottomPanel, popularText, activeBookings, activeBookingsText, hailToApp, mapActions, myLocation, confirmPickup);
    }
    // getResourceName turns the stored id into a package:type/entry name. A missing confirm_pickup
    // gives "Missing required view with ID: <package>:id/confirm_pickup". The NullPointerException
    // is thrown on purpose to report the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
