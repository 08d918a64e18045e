/*
 * Binds the terms_update_dialog layout, a FrameLayout root holding a card, a description text, an
 * accept button and a progress bar. inflate creates the views and passes the root to bind, which
 * finds the four children in order. bind then either returns a binding holding all of them or
 * throws naming the first one missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the terms_update_dialog layout.
 */
public final class TermsUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button accept;

  @NonNull
  public final ProgressBar progress;
  /**
   * Only bind calls this, after confirming all four children exist.
   */
  private TermsUpdateDialogBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card, @NonNull TextView description, @NonNull Button accept, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.accept = accept;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsUpdateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attachment is done manually below when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.terms_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsUpdateDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the block knows which ID broke out.
    int id;
    missingId: {
      // R.id.card is an app-wide constant shared with other layouts; the lookup only searches
      // beneath this rootView.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.accept;
      Button accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The root must be a FrameLayout for this cast to succeed.
      return new TermsUpdateDialogBinding((FrameLayout) rootView, card, description, accept, progress);
    }
    // The resource name of the first missing ID forms the exception message, e.g. a missing accept
    // view is reported by its accept resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
