/*
 * Binds the all_done layout into a holder with one public field per view: a LinearLayout root with
 * three TextViews, a ProgressBar and a Button. The static inflate methods create the tree and pass
 * it to bind. bind looks up the five ids in turn and either builds the holder or throws, naming
 * the first id it could not find. Callers reach the root through getRoot and the children through
 * the fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the all_done layout.
 */
public final class AllDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allDoneClose;

  @NonNull
  public final TextView allDoneTitle;

  @NonNull
  public final TextView allDoneCardOrAccount;

  @NonNull
  public final ProgressBar allDoneProgress;

  @NonNull
  public final Button allDoneDone;

  /**
   * Private, so instances come only from bind, after every view has been checked.
   */
  private AllDoneBinding(@NonNull LinearLayout rootView, @NonNull TextView allDoneClose, @NonNull TextView allDoneTitle, @NonNull TextView allDoneCardOrAccount, @NonNull ProgressBar allDoneProgress, @NonNull Button allDoneDone) {
    this.rootView = rootView;
    this.allDoneClose = allDoneClose;
    this.allDoneTitle = allDoneTitle;
    this.allDoneCardOrAccount = allDoneCardOrAccount;
    this.allDoneProgress = allDoneProgress;
    this.allDoneDone = allDoneDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, because true would make
    // inflate return the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.all_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllDoneBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups matters only for the error. If allDoneTitle and allDoneDone are both
    // absent, id stops at allDoneTitle and that name is thrown.
    missingId: {
      id = R.id.allDoneClose;
      TextView allDoneClose = ViewBindings.findChildViewById(rootView, id);
      if (allDoneClose == null) {
        break missingId;
      }

      id = R.id.allDoneTitle;
      TextView allDoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (allDoneTitle == null) {
        break missingId;
      }

      id = R.id.allDoneCardOrAccount;
      TextView allDoneCardOrAccount = ViewBindings.findChildViewById(rootView, id);
      if (allDoneCardOrAccount == null) {
        break missingId;
      }

      id = R.id.allDoneProgress;
      ProgressBar allDoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (allDoneProgress == null) {
        break missingId;
      }

      id = R.id.allDoneDone;
      Button allDoneDone = ViewBindings.findChildViewById(rootView, id);
      if (allDoneDone == null) {
        break missingId;
      }

      return new AllDoneBinding((LinearLayout) rootView, allDoneClose, allDoneTitle, allDoneCardOrAccount, allDoneProgress, allDoneDone);
    }
    // Builds the message from the resource name: the fixed prefix followed by a name in the
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
