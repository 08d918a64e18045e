/*
 * Binds the four child views of one favourites_list_item row: two IconicsImageView icons and two
 * text labels for name and address. inflate creates the row from its layout and forwards it to
 * bind, which resolves each child by id in declaration order. A missing child aborts bind with a
 * NullPointerException naming that id, so every returned object carries all four references.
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
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the favourites_list_item layout.
 */
public final class FavouritesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView address;

  @NonNull
  public final IconicsImageView action;

  private FavouritesListItemBinding(@NonNull LinearLayout rootView, @NonNull IconicsImageView icon, @NonNull TextView name, @NonNull TextView address, @NonNull IconicsImageView action) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.address = address;
    this.action = action;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; pass attachToParent true only with a non-null parent, which then receives
    // the row through addView.
    View root = inflater.inflate(R.layout.favourites_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the fields; the first null one decides which id the error
      // reports.
      id = R.id.icon;
      IconicsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.action;
      IconicsImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast, and the typed getRoot depends on it.
      return new FavouritesListItemBinding((LinearLayout) rootView, icon, name, address, action);
    }
    // With action missing but the others present, id is R.id.action at this point and the message
    // ends with id/action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
