/*
 * Holds the three child views of one drawer_row item under a LinearLayout root: an Iconics icon
 * view, a plain image view and a text label. inflate creates the row and delegates to bind; bind
 * can also wrap a recycled or already inflated row. All three children are required; the first one
 * missing aborts binding with a NullPointerException naming its resource.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mikepenz.iconics.view.IconicsImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the drawer_row layout.
 */
public final class DrawerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An IconicsImageView from the mikepenz Iconics library, so the row can show a font icon
   * alongside the plain image below.
   */
  @NonNull
  public final IconicsImageView menuIcon;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final TextView rowItem;
  private DrawerRowBinding(@NonNull LinearLayout rootView, @NonNull IconicsImageView menuIcon, @NonNull ImageView menuImage, @NonNull TextView rowItem) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuImage = menuImage;
    this.rowItem = rowItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached, parentless inflation; the row gets no layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false keeps its layout params without attaching. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.drawer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerRowBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block carries the last assigned id to the error path, so if menu_image
    // is absent the message names menu_image, not menu_icon.
    missingId: {
      id = R.id.menu_icon;
      IconicsImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }
      id = R.id.menu_image;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }
      id = R.id.row_item;
      TextView rowItem = ViewBindings.findChildViewById(rootView, id);
      if (rowItem == null) {
        break missingId;
      }
      // Cast fails if the row root is not a LinearLayout.
      return new DrawerRowBinding((LinearLayout) rootView, menuIcon, menuImage, rowItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
