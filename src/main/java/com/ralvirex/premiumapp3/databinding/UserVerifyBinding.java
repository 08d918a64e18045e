/*
 * Binds the user_verify layout: two TextViews and five Buttons under a LinearLayout root. inflate
 * builds the tree, and bind finds the seven descendants in order, throwing with the resource name
 * of the first missing one. userVerifyContent is not looked up; it is the root itself.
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
 * View binding of the user_verify layout.
 */
public final class UserVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout as rootView. bind passes the cast root for both parameters, so there is no
   * separate content container.
   */
  @NonNull
  public final LinearLayout userVerifyContent;

  @NonNull
  public final TextView userVerifyTitle;

  @NonNull
  public final Button verifyPassword;

  @NonNull
  public final Button verifyPhone;

  @NonNull
  public final TextView verifyOr;

  @NonNull
  public final Button verifyGoogle;

  @NonNull
  public final Button verifyFacebook;

  @NonNull
  public final Button verifyApple;

  private UserVerifyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout userVerifyContent, @NonNull TextView userVerifyTitle, @NonNull Button verifyPassword, @NonNull Button verifyPhone, @NonNull TextView verifyOr, @NonNull Button verifyGoogle, @NonNull Button verifyFacebook, @NonNull Button verifyApple) {
    this.rootView = rootView;
    this.userVerifyContent = userVerifyContent;
    this.userVerifyTitle = userVerifyTitle;
    this.verifyPassword = verifyPassword;
    this.verifyPhone = verifyPhone;
    this.verifyOr = verifyOr;
    this.verifyGoogle = verifyGoogle;
    this.verifyFacebook = verifyFacebook;
    this.verifyApple = verifyApple;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated standalone and gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself rather than the parent,
    // and that root is what bind receives.
    View root = inflater.inflate(R.layout.user_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. If verifyGoogle and verifyApple
    // were both absent, id would end as R.id.verifyGoogle and only that name would appear in the
    // message.
    missingId: {
      id = R.id.userVerifyTitle;
      TextView userVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (userVerifyTitle == null) {
        break missingId;
      }

      id = R.id.verifyPassword;
      Button verifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (verifyPassword == null) {
        break missingId;
      }

      id = R.id.verifyPhone;
      Button verifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhone == null) {
        break missingId;
      }

      id = R.id.verifyOr;
      TextView verifyOr = ViewBindings.findChildViewById(rootView, id);
      if (verifyOr == null) {
        break missingId;
      }

      id = R.id.verifyGoogle;
      Button verifyGoogle = ViewBindings.findChildViewById(rootView, id);
      if (verifyGoogle == null) {
        break missingId;
      }

      id = R.id.verifyFacebook;
      Button verifyFacebook = ViewBindings.findChildViewById(rootView, id);
      if (verifyFacebook == null) {
        break missingId;
      }

      id = R.id.verifyApple;
      Button verifyApple = ViewBindings.findChildViewById(rootView, id);
      if (verifyApple == null) {
        break missingId;
      }

      // Both root parameters get the same cast object; a non-LinearLayout root throws
      // ClassCastException here instead of the missing-view exception.
      return new UserVerifyBinding((LinearLayout) rootView, (LinearLayout) rootView, userVerifyTitle, verifyPassword, verifyPhone, verifyOr, verifyGoogle, verifyFacebook, verifyApple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
