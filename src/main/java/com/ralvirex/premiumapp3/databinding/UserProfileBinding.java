/*
 * Maps the user_profile screen onto typed fields: a NestedScrollView root, a LinearLayout, two
 * ImageViews, six TextViews and a SwitchMaterial. inflate produces the tree, and bind resolves the
 * ten descendant IDs one by one, throwing on the first missing view. The scroll container itself
 * is not looked up but taken from the root. Only the private constructor, called from bind, fills
 * the final fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the user_profile layout.
 */
public final class UserProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Alias of rootView: bind passes the same cast root for both, so userProfileScroll and getRoot()
   * are one object on every instance.
   */
  @NonNull
  public final NestedScrollView userProfileScroll;

  @NonNull
  public final LinearLayout userProfileContent;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView profileImageBlank;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView profilePhone;

  @NonNull
  public final TextView profilePassword;

  @NonNull
  public final TextView profileForgotPassword;

  @NonNull
  public final SwitchMaterial profileMarketing;

  @NonNull
  public final TextView profileDeleteAccount;

  private UserProfileBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView userProfileScroll, @NonNull LinearLayout userProfileContent, @NonNull ImageView profileImage, @NonNull ImageView profileImageBlank, @NonNull TextView profileName, @NonNull TextView profileEmail, @NonNull TextView profilePhone, @NonNull TextView profilePassword, @NonNull TextView profileForgotPassword, @NonNull SwitchMaterial profileMarketing, @NonNull TextView profileDeleteAccount) {
    this.rootView = rootView;
    this.userProfileScroll = userProfileScroll;
    this.userProfileContent = userProfileContent;
    this.profileImage = profileImage;
    this.profileImageBlank = profileImageBlank;
    this.profileName = profileName;
    this.profileEmail = profileEmail;
    this.profilePhone = profilePhone;
    this.profilePassword = profilePassword;
    this.profileForgotPassword = profileForgotPassword;
    this.profileMarketing = profileMarketing;
    this.profileDeleteAccount = profileDeleteAccount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is wanted, so the root is added by addView only after
    // inflation; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup is userProfileContent, not the scroll view. findChildViewById searches
    // below the root only, so the root's own ID would never be found; the root is taken from the
    // cast on the return line instead.
    missingId: {
      id = R.id.userProfileContent;
      LinearLayout userProfileContent = ViewBindings.findChildViewById(rootView, id);
      if (userProfileContent == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageBlank;
      ImageView profileImageBlank = ViewBindings.findChildViewById(rootView, id);
      if (profileImageBlank == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profilePhone;
      TextView profilePhone = ViewBindings.findChildViewById(rootView, id);
      if (profilePhone == null) {
        break missingId;
      }

      id = R.id.profilePassword;
      TextView profilePassword = ViewBindings.findChildViewById(rootView, id);
      if (profilePassword == null) {
        break missingId;
      }

      id = R.id.profileForgotPassword;
      TextView profileForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (profileForgotPassword == null) {
        break missingId;
      }

      id = R.id.profileMarketing;
      // The lookup's generic result is cast to SwitchMaterial on assignment, so a view with this
      // ID of another class throws ClassCastException.
      SwitchMaterial profileMarketing = ViewBindings.findChildViewById(rootView, id);
      if (profileMarketing == null) {
        break missingId;
      }

      id = R.id.profileDeleteAccount;
      TextView profileDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (profileDeleteAccount == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for userProfileScroll. If the layout
      // root is not a NestedScrollView, this throws ClassCastException rather than the
      // missing-view NullPointerException.
      return new UserProfileBinding((NestedScrollView) rootView, (NestedScrollView) rootView, userProfileContent, profileImage, profileImageBlank, profileName, profileEmail, profilePhone, profilePassword, profileForgotPassword, profileMarketing, profileDeleteAccount);
    }
    // Runs only after a break, with id set to whichever of the ten lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
