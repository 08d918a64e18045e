/*
 * Binds the minimum_requirements view tree, a LinearLayout holding a title, a requirements text
 * and accept and decline buttons. inflate builds the tree from its layout and hands the root to
 * bind. bind finds the four children in order and returns a binding only when all of them are
 * present, throwing otherwise.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the minimum_requirements layout (written in the shape the view-binding generator gives). */
public final class MinimumRequirementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView requirements;

  @NonNull
  public final Button accept;

  @NonNull
  public final Button decline;

  /**
   * bind passes the children in the same order the fields are declared, and it is the only caller.
   */
  private MinimumRequirementsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull TextView requirements,
      @NonNull Button accept,
      @NonNull Button decline) {
    this.rootView = rootView;
    this.title = title;
    this.requirements = requirements;
    this.accept = accept;
    this.decline = decline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimumRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimumRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attachment, if asked for, is done by the
    // addView call that follows, so bind always receives this layout's own root.
    View root = inflater.inflate(R.layout.minimum_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimumRequirementsBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order (title, requirements, accept, decline) decides which id is reported. If
    // both buttons are missing, the exception names accept only.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.requirements;
      TextView requirements = ViewBindings.findChildViewById(rootView, id);
      if (requirements == null) {
        break missingId;
      }

      id = R.id.accept;
      Button accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.decline;
      Button decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      return new MinimumRequirementsBinding((LinearLayout) rootView, title, requirements, accept, decline);
    }
    // This gives the full resource name, for example the package followed by :id/decline, in place
    // of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
