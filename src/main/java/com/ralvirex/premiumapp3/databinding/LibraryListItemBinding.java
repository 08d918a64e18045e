/*
 * Wraps one library_list_item row and exposes its name, creator, description, version and licence
 * TextViews plus a container LinearLayout. inflate creates the row from its layout and passes it
 * to bind, and bind finds the six children by id in field order and stops at the first one missing
 * with a NullPointerException naming it. Instances therefore exist only with every field non-null.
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
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the library_list_item layout.
 */
public final class LibraryListItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; bind's cast requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView libraryName;

  @NonNull
  public final TextView libraryCreator;

  @NonNull
  public final TextView libraryDescription;

  /**
   * Unlike the other fields this is a container; its id must resolve to a LinearLayout, and the
   * version and licence lookups run only after it was found.
   */
  @NonNull
  public final LinearLayout libraryBottomContainer;

  @NonNull
  public final TextView libraryVersion;

  @NonNull
  public final TextView libraryLicense;
  private LibraryListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView libraryName, @NonNull TextView libraryCreator, @NonNull TextView libraryDescription, @NonNull LinearLayout libraryBottomContainer, @NonNull TextView libraryVersion, @NonNull TextView libraryLicense) {
    this.rootView = rootView;
    this.libraryName = libraryName;
    this.libraryCreator = libraryCreator;
    this.libraryDescription = libraryDescription;
    this.libraryBottomContainer = libraryBottomContainer;
    this.libraryVersion = libraryVersion;
    this.libraryLicense = libraryLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters; the row is added to it below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.library_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block carries the missing id to the error
    // path.
    missingId: {
      id = R.id.library_name;
      TextView libraryName = ViewBindings.findChildViewById(rootView, id);
      if (libraryName == null) {
        break missingId;
      }
      id = R.id.library_creator;
      TextView libraryCreator = ViewBindings.findChildViewById(rootView, id);
      if (libraryCreator == null) {
        break missingId;
      }
      id = R.id.library_description;
      TextView libraryDescription = ViewBindings.findChildViewById(rootView, id);
      if (libraryDescription == null) {
        break missingId;
      }
      id = R.id.library_bottom_container;
      LinearLayout libraryBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (libraryBottomContainer == null) {
        break missingId;
      }
      id = R.id.library_version;
      TextView libraryVersion = ViewBindings.findChildViewById(rootView, id);
      if (libraryVersion == null) {
        break missingId;
      }
      id = R.id.library_license;
      TextView libraryLicense = ViewBindings.findChildViewById(rootView, id);
      if (libraryLicense == null) {
        break missingId;
      }
      // rootView must be a LinearLayout, matching getRoot's return type.
      return new LibraryListItemBinding((LinearLayout) rootView, libraryName, libraryCreator, libraryDescription, libraryBottomContainer, libraryVersion, libraryLicense);
    }
    // For example, a row missing only library_creator breaks on the second lookup, and the message
    // ends with id/library_creator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
