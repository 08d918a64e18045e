/*
 * Wraps the cities_list layout's root LinearLayout with typed references to a title TextView and a
 * ListView. inflate produces the view tree and bind checks both children, returning a binding only
 * when each one is present and throwing otherwise.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the cities_list layout (written in the shape the view-binding generator gives). */
public final class CitiesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ListView citiesList;

  private CitiesListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull ListView citiesList) {
    this.rootView = rootView;
    this.title = title;
    this.citiesList = citiesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitiesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitiesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cities_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root handed to bind is the inflated layout root, never the parent, because the inflater
    // was told not to attach.
    return bind(root);
  }

  @NonNull
  public static CitiesListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.title is one shared int for every layout that uses that name. The search is scoped to
      // this root, so title views in other layouts do not interfere. Within this tree, the first
      // match found in child order is bound.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.cities_list;
      ListView citiesList = ViewBindings.findChildViewById(rootView, id);
      if (citiesList == null) {
        break missingId;
      }

      // Reached only after both lookups returned views; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new CitiesListBinding((LinearLayout) rootView, title, citiesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
