/*
 * Binds the travel_program layout: a LinearLayout root holding a title text and a RecyclerView
 * list. inflate creates the hierarchy and calls bind. bind finds both children by ID and returns a
 * binding, or throws a NullPointerException with the name of the first ID it cannot find.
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
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the travel_program layout.
 */
public final class TravelProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView travelProgramTitle;

  /**
   * Only the RecyclerView handle is stored; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView travelProgramList;

  /**
   * Only bind creates instances, after verifying both children exist.
   */
  private TravelProgramBinding(@NonNull LinearLayout rootView, @NonNull TextView travelProgramTitle, @NonNull RecyclerView travelProgramList) {
    this.rootView = rootView;
    this.travelProgramTitle = travelProgramTitle;
    this.travelProgramList = travelProgramList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind always receives the layout's own root; the
    // parent, if any, shapes its layout parameters.
    View root = inflater.inflate(R.layout.travel_program, parent, false);
    // A true attachToParent with a null parent would reach addView on null, so callers pass true
    // only with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was missing.
    int id;
    missingId: {
      // If the title is missing, the list lookup never runs and only travelProgramTitle is
      // reported.
      id = R.id.travelProgramTitle;
      TextView travelProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramTitle == null) {
        break missingId;
      }

      id = R.id.travelProgramList;
      RecyclerView travelProgramList = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new TravelProgramBinding((LinearLayout) rootView, travelProgramTitle, travelProgramList);
    }
    // The missing ID's resource name is appended to the message so the absent view is
    // identifiable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
