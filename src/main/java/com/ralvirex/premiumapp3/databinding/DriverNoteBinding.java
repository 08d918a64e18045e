/*
 * Wraps the driver_note layout's LinearLayout root and its five required children: a title, an
 * editable note field, a count label, and a card with its own text. Construction always goes
 * through bind, reached via inflate or called directly with an inflated root. bind checks the
 * children in order and returns only a fully populated holder. The first absent child turns into a
 * NullPointerException naming its resource ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the driver_note layout (written in the shape the view-binding generator gives). */
public final class DriverNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * An EditText, so reads and edits of the note go through this field; bind does not set any text
   * or limits.
   */
  @NonNull
  public final EditText noteText;

  @NonNull
  public final TextView noteCount;

  /**
   * A MaterialCardView under the confirm ID; its label is the separate confirmText view rather
   * than text on the card.
   */
  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  private DriverNoteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull EditText noteText,
      @NonNull TextView noteCount,
      @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.title = title;
    this.noteText = noteText;
    this.noteCount = noteCount;
    this.confirm = confirm;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less overload: the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false; attaching happens only through the manual addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.driver_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverNoteBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup so that a break reports that exact view; with
    // note_text present but note_count absent, the message names note_count.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.note_text;
      EditText noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.note_count;
      TextView noteCount = ViewBindings.findChildViewById(rootView, id);
      if (noteCount == null) {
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

      // All five lookups succeeded; the cast requires the layout root to be a LinearLayout.
      return new DriverNoteBinding((LinearLayout) rootView, title, noteText, noteCount, confirm, confirmText);
    }
    // Turns the integer ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
