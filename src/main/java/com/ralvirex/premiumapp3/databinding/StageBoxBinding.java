/*
 * Binds the stage_box layout, a FrameLayout root holding a card, dot markers, a DottedLineView,
 * title and address texts and a set of edit, move, add and remove controls. These are exposed as
 * fifteen final public handles. inflate creates the hierarchy from the layout and passes it to
 * bind. bind resolves all fifteen IDs in a fixed order and either constructs the binding or throws
 * for the first one it cannot find. Most controls are typed as plain View, so the layout may use
 * any view class for them, while the card, the dotted line and the three texts must match their
 * declared types.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.DottedLineView;

/**
 * View binding of the stage_box layout.
 */
public final class StageBoxBinding implements ViewBinding {
  /**
   * Root of the stage box; getRoot returns this same instance on every call.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * Declared as plain View, so only View methods are available on these handles without a cast,
   * and any widget class with this ID in the layout will bind.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final View dotHollow;

  /**
   * Typed as the app's DottedLineView; the assignment from the generic lookup casts, so a view
   * with this ID of another class fails with a ClassCastException.
   */
  @NonNull
  public final DottedLineView dottedLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final View div;

  @NonNull
  public final View editAddress;

  @NonNull
  public final View editIcon;

  @NonNull
  public final View moveDiv;

  @NonNull
  public final View moveIcon;

  @NonNull
  public final View addViaIcon;

  @NonNull
  public final View removeViaIcon;

  @NonNull
  public final View selected;

  /**
   * All sixteen arguments are stored unchanged; bind supplies them only after each was found
   * non-null.
   */
  private StageBoxBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card, @NonNull View dot, @NonNull View dotHollow, @NonNull DottedLineView dottedLine, @NonNull TextView title, @NonNull TextView address, @NonNull TextView txtAddress, @NonNull View div, @NonNull View editAddress, @NonNull View editIcon, @NonNull View moveDiv, @NonNull View moveIcon, @NonNull View addViaIcon, @NonNull View removeViaIcon, @NonNull View selected) {
    this.rootView = rootView;
    this.card = card;
    this.dot = dot;
    this.dotHollow = dotHollow;
    this.dottedLine = dottedLine;
    this.title = title;
    this.address = address;
    this.txtAddress = txtAddress;
    this.div = div;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.moveDiv = moveDiv;
    this.moveIcon = moveIcon;
    this.addViaIcon = addViaIcon;
    this.removeViaIcon = removeViaIcon;
    this.selected = selected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StageBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; the root is attached in the next
    // step, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.stage_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StageBoxBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the code after the labeled block can report the
    // one that failed.
    int id;
    missingId: {
      // Fifteen lookups run in sequence and the first null ends them. For example, if moveIcon
      // were missing, the eleven before it are found, the break leaves id at R.id.moveIcon, and
      // the remaining lookups never run.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.dotHollow;
      View dotHollow = ViewBindings.findChildViewById(rootView, id);
      if (dotHollow == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      DottedLineView dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      // R.id.title is the same app-wide constant used by other layouts' bindings; the search is
      // limited to the views under this rootView, so only this stage box's title matches.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.editAddress;
      View editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editIcon;
      View editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.moveDiv;
      View moveDiv = ViewBindings.findChildViewById(rootView, id);
      if (moveDiv == null) {
        break missingId;
      }

      id = R.id.moveIcon;
      View moveIcon = ViewBindings.findChildViewById(rootView, id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.addViaIcon;
      View addViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (addViaIcon == null) {
        break missingId;
      }

      id = R.id.removeViaIcon;
      View removeViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeViaIcon == null) {
        break missingId;
      }

      id = R.id.selected;
      View selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // Succeeds only when rootView is a FrameLayout; otherwise a ClassCastException is raised
      // here even though every child was found.
      return new StageBoxBinding((FrameLayout) rootView, card, dot, dotHollow, dottedLine, title, address, txtAddress, div, editAddress, editIcon, moveDiv, moveIcon, addViaIcon, removeViaIcon, selected);
    }
    // The numeric ID is turned into its resource name so the exception message identifies the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
