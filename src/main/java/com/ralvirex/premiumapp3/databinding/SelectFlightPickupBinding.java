/*
 * Binds the select_flight_pickup layout: a LinearLayout with a title, a CardAutoCompleteTextView
 * search field, a days row with today and tomorrow buttons, flight and arrival info texts, an
 * error text, and a MaterialCardView confirm card with its own text. inflate creates the tree and
 * hands its root to bind. bind resolves the ten children in a fixed order and either constructs
 * the binding or throws with the missing resource name. Field names are camel case, while several
 * resource IDs use underscores, such as R.id.flight_search for flightSearch.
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
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CardAutoCompleteTextView;

/** Typed handles to the views of the select_flight_pickup layout (written in the shape the view-binding generator gives). */
public final class SelectFlightPickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final CardAutoCompleteTextView flightSearch;

  /**
   * Container for the today and tomorrow buttons, but those buttons are looked up from the root,
   * not through this field.
   */
  @NonNull
  public final LinearLayout days;

  @NonNull
  public final Button today;

  @NonNull
  public final Button tomorrow;

  @NonNull
  public final TextView flightInfo;

  @NonNull
  public final TextView arrivalInfo;

  @NonNull
  public final TextView error;

  /**
   * The confirm action is a MaterialCardView whose label is the separate confirmText view.
   */
  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  /**
   * Parameters arrive in the same order in which bind looks the views up.
   */
  private SelectFlightPickupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull CardAutoCompleteTextView flightSearch,
      @NonNull LinearLayout days,
      @NonNull Button today,
      @NonNull Button tomorrow,
      @NonNull TextView flightInfo,
      @NonNull TextView arrivalInfo,
      @NonNull TextView error,
      @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.title = title;
    this.flightSearch = flightSearch;
    this.days = days;
    this.today = today;
    this.tomorrow = tomorrow;
    this.flightInfo = flightInfo;
    this.arrivalInfo = arrivalInfo;
    this.error = error;
    this.confirm = confirm;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFlightPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFlightPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so root is the layout's own LinearLayout; a parent, if
    // given, only provides layout parameters.
    View root = inflater.inflate(R.layout.select_flight_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFlightPickupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The lookup uses the underscore form of the ID even though the field name is camel case.
      id = R.id.flight_search;
      CardAutoCompleteTextView flightSearch = ViewBindings.findChildViewById(rootView, id);
      if (flightSearch == null) {
        break missingId;
      }

      id = R.id.days;
      LinearLayout days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.today;
      Button today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.tomorrow;
      Button tomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrow == null) {
        break missingId;
      }

      id = R.id.flight_info;
      TextView flightInfo = ViewBindings.findChildViewById(rootView, id);
      if (flightInfo == null) {
        break missingId;
      }

      id = R.id.arrival_info;
      TextView arrivalInfo = ViewBindings.findChildViewById(rootView, id);
      if (arrivalInfo == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // Reached only when all ten lookups return non-null views; the root is cast to LinearLayout
      // here.
      return new SelectFlightPickupBinding((LinearLayout) rootView, title, flightSearch, days, today, tomorrow, flightInfo, arrivalInfo, error, confirm, confirmText);
    }
    // id still holds the ID of the lookup that failed, for example R.id.confirm_text if only that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
