/*
 * Turns an inflated are_you_sure layout into an object holding its LinearLayout root, two
 * TextViews and two Buttons. The inflate overloads create the view tree and pass its root to bind.
 * bind checks the four ids one after another and throws on the first one that is absent. The
 * binding itself holds no listeners or text; callers fill the TextViews and attach click handling
 * through the public fields.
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

/**
 * View binding of the are_you_sure layout.
 */
public final class AreYouSureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areYouSureTitle;

  @NonNull
  public final TextView areYouSureMessage;

  @NonNull
  public final Button areYouSureDelete;

  @NonNull
  public final Button areYouSureCancel;

  /**
   * Private constructor; bind is the only caller, and it calls it only after all four views are
   * found.
   */
  private AreYouSureBinding(@NonNull LinearLayout rootView, @NonNull TextView areYouSureTitle, @NonNull TextView areYouSureMessage, @NonNull Button areYouSureDelete, @NonNull Button areYouSureCancel) {
    this.rootView = rootView;
    this.areYouSureTitle = areYouSureTitle;
    this.areYouSureMessage = areYouSureMessage;
    this.areYouSureDelete = areYouSureDelete;
    this.areYouSureCancel = areYouSureCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreYouSureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreYouSureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true, parent must not be
    // null or addView throws.
    View root = inflater.inflate(R.layout.are_you_sure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreYouSureBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the exception code below; because id is assigned
    // before each lookup, the message names the view that failed, for example areYouSureDelete
    // when only the buttons are missing.
    missingId: {
      id = R.id.areYouSureTitle;
      TextView areYouSureTitle = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureTitle == null) {
        break missingId;
      }

      id = R.id.areYouSureMessage;
      TextView areYouSureMessage = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureMessage == null) {
        break missingId;
      }

      id = R.id.areYouSureDelete;
      Button areYouSureDelete = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureDelete == null) {
        break missingId;
      }

      id = R.id.areYouSureCancel;
      Button areYouSureCancel = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureCancel == null) {
        break missingId;
      }

      // Succeeds only when the layout's top element is a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new AreYouSureBinding((LinearLayout) rootView, areYouSureTitle, areYouSureMessage, areYouSureDelete, areYouSureCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
