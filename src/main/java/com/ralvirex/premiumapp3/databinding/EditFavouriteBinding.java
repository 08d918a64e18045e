/*
 * Binds the edit_favourite layout, a LinearLayout root with a name field, an address block with an
 * icon and two lines, an error label, and save and delete buttons. Inflation goes through inflate
 * and ends in bind, which looks up nine children by ID in a fixed order. bind returns a holder
 * only when all nine exist. A failed lookup throws a NullPointerException naming the first missing
 * ID. The root is also exposed as editFavouriteContent, so the holder has ten public view fields
 * plus the private root.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the edit_favourite layout.
 */
public final class EditFavouriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID; bind passes the root view here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout editFavouriteContent;

  @NonNull
  public final TextView editFavouriteTitle;

  /**
   * The editable name; bind only checks that it exists and leaves its text untouched.
   */
  @NonNull
  public final EditText editFavouriteName;

  /**
   * A nested LinearLayout resolved by its own ID, distinct from the root and from
   * editFavouriteContent.
   */
  @NonNull
  public final LinearLayout editFavouriteAddressLayout;

  @NonNull
  public final ImageView editFavouriteIcon;

  @NonNull
  public final TextView editFavouriteAddressLine1;

  @NonNull
  public final TextView editFavouriteAddressLine2;

  /**
   * Required like the others, even though its content is set by callers.
   */
  @NonNull
  public final TextView editFavouriteError;

  @NonNull
  public final Button editFavouriteSave;

  @NonNull
  public final Button editFavouriteDelete;

  private EditFavouriteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout editFavouriteContent, @NonNull TextView editFavouriteTitle, @NonNull EditText editFavouriteName, @NonNull LinearLayout editFavouriteAddressLayout, @NonNull ImageView editFavouriteIcon, @NonNull TextView editFavouriteAddressLine1, @NonNull TextView editFavouriteAddressLine2, @NonNull TextView editFavouriteError, @NonNull Button editFavouriteSave, @NonNull Button editFavouriteDelete) {
    this.rootView = rootView;
    this.editFavouriteContent = editFavouriteContent;
    this.editFavouriteTitle = editFavouriteTitle;
    this.editFavouriteName = editFavouriteName;
    this.editFavouriteAddressLayout = editFavouriteAddressLayout;
    this.editFavouriteIcon = editFavouriteIcon;
    this.editFavouriteAddressLine1 = editFavouriteAddressLine1;
    this.editFavouriteAddressLine2 = editFavouriteAddressLine2;
    this.editFavouriteError = editFavouriteError;
    this.editFavouriteSave = editFavouriteSave;
    this.editFavouriteDelete = editFavouriteDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFavouriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.edit_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFavouriteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the nine checks jump to the error path with id still naming
    // the failing view. For example, a layout lacking editFavouriteError but having the six views
    // before it reports editFavouriteError.
    missingId: {
      id = R.id.editFavouriteTitle;
      TextView editFavouriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteTitle == null) {
        break missingId;
      }

      id = R.id.editFavouriteName;
      EditText editFavouriteName = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteName == null) {
        break missingId;
      }

      id = R.id.editFavouriteAddressLayout;
      LinearLayout editFavouriteAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteAddressLayout == null) {
        break missingId;
      }

      id = R.id.editFavouriteIcon;
      ImageView editFavouriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteIcon == null) {
        break missingId;
      }

      id = R.id.editFavouriteAddressLine1;
      TextView editFavouriteAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteAddressLine1 == null) {
        break missingId;
      }

      id = R.id.editFavouriteAddressLine2;
      TextView editFavouriteAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteAddressLine2 == null) {
        break missingId;
      }

      id = R.id.editFavouriteError;
      TextView editFavouriteError = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteError == null) {
        break missingId;
      }

      id = R.id.editFavouriteSave;
      Button editFavouriteSave = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteSave == null) {
        break missingId;
      }

      id = R.id.editFavouriteDelete;
      Button editFavouriteDelete = ViewBindings.findChildViewById(rootView, id);
      if (editFavouriteDelete == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as editFavouriteContent; both casts
      // require the root to be a LinearLayout.
      return new EditFavouriteBinding((LinearLayout) rootView, (LinearLayout) rootView, editFavouriteTitle, editFavouriteName, editFavouriteAddressLayout, editFavouriteIcon, editFavouriteAddressLine1, editFavouriteAddressLine2, editFavouriteError, editFavouriteSave, editFavouriteDelete);
    }
    // getResourceName yields the package:type/name text used in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
