/*
 * Binds the delete_account layout, a LinearLayout root with a title, a message and two buttons, to
 * final fields. inflate builds the view tree and hands the root to bind; callers with an existing
 * tree call bind directly. bind resolves the four children in declaration order. It returns a
 * holder only when every child exists; otherwise it throws a NullPointerException carrying the
 * missing view's resource name. No state is shared between instances.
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
 * View binding of the delete_account layout.
 */
public final class DeleteAccountBinding implements ViewBinding {
  /**
   * The root itself is not looked up by ID; bind takes it as given and casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteAccountTitle;

  @NonNull
  public final TextView deleteAccountMessage;

  @NonNull
  public final Button deleteAccountContinue;

  @NonNull
  public final Button deleteAccountCancel;

  private DeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteAccountTitle, @NonNull TextView deleteAccountMessage, @NonNull Button deleteAccountContinue, @NonNull Button deleteAccountCancel) {
    this.rootView = rootView;
    this.deleteAccountTitle = deleteAccountTitle;
    this.deleteAccountMessage = deleteAccountMessage;
    this.deleteAccountContinue = deleteAccountContinue;
    this.deleteAccountCancel = deleteAccountCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller is responsible for adding
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params. The manual
    // addView below means a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to that view's ID. Lookups stop at the first absent view, so at most one ID is reported.
    missingId: {
      id = R.id.deleteAccountTitle;
      TextView deleteAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTitle == null) {
        break missingId;
      }

      id = R.id.deleteAccountMessage;
      TextView deleteAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountMessage == null) {
        break missingId;
      }

      id = R.id.deleteAccountContinue;
      Button deleteAccountContinue = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountContinue == null) {
        break missingId;
      }

      id = R.id.deleteAccountCancel;
      Button deleteAccountCancel = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountCancel == null) {
        break missingId;
      }

      // All four children were found, so every field is non-null. The cast fails if the layout's
      // root is not a LinearLayout.
      return new DeleteAccountBinding((LinearLayout) rootView, deleteAccountTitle, deleteAccountMessage, deleteAccountContinue, deleteAccountCancel);
    }
    // Resolves the integer ID to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
