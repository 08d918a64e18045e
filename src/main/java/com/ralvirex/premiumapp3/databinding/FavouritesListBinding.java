/*
 * Holds typed references to the title, progress bar and RecyclerView of an inflated
 * favourites_list layout. inflate builds the view tree and passes it to bind, and bind can also be
 * called on an existing tree. bind checks the three children in order and throws on the first
 * missing one, so no instance exists with an unset field.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the favourites_list layout.
 */
public final class FavouritesListBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; its type matches the cast bind applies to the view it
   * receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favouritesTitle;

  @NonNull
  public final ProgressBar favouritesProgress;

  @NonNull
  public final RecyclerView favouritesList;

  private FavouritesListBinding(@NonNull LinearLayout rootView, @NonNull TextView favouritesTitle, @NonNull ProgressBar favouritesProgress, @NonNull RecyclerView favouritesList) {
    this.rootView = rootView;
    this.favouritesTitle = favouritesTitle;
    this.favouritesProgress = favouritesProgress;
    this.favouritesList = favouritesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout parameters here; the view joins it on the next line only when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.favourites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block early via break skips the constructor and falls through to the
    // error path with id still set to the failing lookup.
    missingId: {
      id = R.id.favouritesTitle;
      TextView favouritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (favouritesTitle == null) {
        break missingId;
      }

      id = R.id.favouritesProgress;
      ProgressBar favouritesProgress = ViewBindings.findChildViewById(rootView, id);
      if (favouritesProgress == null) {
        break missingId;
      }

      id = R.id.favouritesList;
      RecyclerView favouritesList = ViewBindings.findChildViewById(rootView, id);
      if (favouritesList == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's top element is a LinearLayout; otherwise a
      // ClassCastException is raised here.
      return new FavouritesListBinding((LinearLayout) rootView, favouritesTitle, favouritesProgress, favouritesList);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // states which view was missing, e.g. one ending in id/favouritesProgress when only the
    // progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
