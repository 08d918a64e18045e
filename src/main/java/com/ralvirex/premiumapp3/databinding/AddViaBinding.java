/*
 * Collects the four views of the add_via layout into one holder: a title TextView, a RecyclerView,
 * a MaterialCardView and a second TextView, all under a LinearLayout root. The inflate overloads
 * create the tree and call bind. bind fetches each child by id in the order of its fields and
 * throws at the first one it cannot find. The fields are final and set once in the private
 * constructor, so a binding always refers to the tree it was built from.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the add_via layout (written in the shape the view-binding generator gives). */
public final class AddViaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView stagesList;

  @NonNull
  public final MaterialCardView goToBooking;

  @NonNull
  public final TextView goToBookingText;

  private AddViaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull RecyclerView stagesList,
      @NonNull MaterialCardView goToBooking,
      @NonNull TextView goToBookingText) {
    this.rootView = rootView;
    this.title = title;
    this.stagesList = stagesList;
    this.goToBooking = goToBooking;
    this.goToBookingText = goToBookingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddViaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddViaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root with the parent's layout
    // params while still returning the root itself.
    View root = inflater.inflate(R.layout.add_via, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddViaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // findChildViewById is generic, so the result is cast to TextView on assignment. A view with
      // this id but of another type would throw ClassCastException instead of reaching the null
      // check.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.stages_list;
      RecyclerView stagesList = ViewBindings.findChildViewById(rootView, id);
      if (stagesList == null) {
        break missingId;
      }

      id = R.id.go_to_booking;
      MaterialCardView goToBooking = ViewBindings.findChildViewById(rootView, id);
      if (goToBooking == null) {
        break missingId;
      }

      id = R.id.go_to_booking_text;
      TextView goToBookingText = ViewBindings.findChildViewById(rootView, id);
      if (goToBookingText == null) {
        break missingId;
      }

      return new AddViaBinding((LinearLayout) rootView, title, stagesList, goToBooking, goToBookingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
