/*
 * Resolves the twelve child views of update_address: three TextViews, two EditText inputs, a
 * ProgressBar, a RecyclerView, a LinearLayout and four Buttons. The inflate overloads create the
 * tree and delegate to bind, which looks up all twelve IDs in a fixed order and either builds the
 * binding or throws on the first one not found. Field names are camel-case forms of the snake_case
 * IDs, such as stage_text to stageText and on_map to onMap.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the update_address layout (written in the shape the view-binding generator gives). */
public final class UpdateAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView stageText;

  @NonNull
  public final EditText postcode;

  @NonNull
  public final EditText addressLine;

  @NonNull
  public final TextView error;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView suggestions;

  /**
   * findChildViewById searches the whole subtree under the root, so the four buttons are found by
   * their own IDs whether or not they sit inside this LinearLayout.
   */
  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button onMap;

  @NonNull
  public final Button addVia;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button submit;

  private UpdateAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull TextView stageText,
      @NonNull EditText postcode,
      @NonNull EditText addressLine,
      @NonNull TextView error,
      @NonNull ProgressBar loading,
      @NonNull RecyclerView suggestions,
      @NonNull LinearLayout buttons,
      @NonNull Button onMap,
      @NonNull Button addVia,
      @NonNull Button cancel,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.title = title;
    this.stageText = stageText;
    this.postcode = postcode;
    this.addressLine = addressLine;
    this.error = error;
    this.loading = loading;
    this.suggestions = suggestions;
    this.buttons = buttons;
    this.onMap = onMap;
    this.addVia = addVia;
    this.cancel = cancel;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When parent is non-null it still shapes the root's
    // LayoutParams, and attaching is left to the explicit addView, which throws if attachToParent
    // is true with a null parent.
    View root = inflater.inflate(R.layout.update_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAddressBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, then breaks out on null, so after the block id names the
    // missing view. With all twelve present, the return inside the block runs and the code after
    // it is never reached. If, say, suggestions is absent, the buttons, on_map, add_via, cancel
    // and submit lookups are all skipped.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.stage_text;
      TextView stageText = ViewBindings.findChildViewById(rootView, id);
      if (stageText == null) {
        break missingId;
      }

      id = R.id.postcode;
      EditText postcode = ViewBindings.findChildViewById(rootView, id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.address_line;
      EditText addressLine = ViewBindings.findChildViewById(rootView, id);
      if (addressLine == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.suggestions;
      RecyclerView suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.on_map;
      Button onMap = ViewBindings.findChildViewById(rootView, id);
      if (onMap == null) {
        break missingId;
      }

      id = R.id.add_via;
      Button addVia = ViewBindings.findChildViewById(rootView, id);
      if (addVia == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Casts the root to LinearLayout without a lookup; a root of another type fails with
      // ClassCastException here rather than with the missing-view exception.
      return new UpdateAddressBinding((LinearLayout) rootView, title, stageText, postcode, addressLine, error, loading, suggestions, buttons, onMap, addVia, cancel, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
