/*
 * Maps the drawer layout to eleven typed fields under a FrameLayout root: a shadow view, a header
 * frame, two images, a name label, a RecyclerView menu, and five text rows for links and the
 * version. The two inflate overloads differ only in how the root is parented, and both delegate to
 * bind. bind resolves children one by one in the order listed and stops at the first gap. A
 * complete set yields an immutable holder; any absent child ends in a NullPointerException that
 * names it. Resource IDs in snake_case map to camelCase fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the drawer layout.
 */
public final class DrawerBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so callers only see it through the ViewBinding contract.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View drawerShadow;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView drawerBackground;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView fullName;

  /**
   * The menu list; bind checks only that it exists, and adapters and layout managers are attached
   * elsewhere.
   */
  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final TextView minimumRequirements;

  @NonNull
  public final TextView aboutCompany;

  @NonNull
  public final TextView callTelephone;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final TextView appVersion;
  private DrawerBinding(@NonNull FrameLayout rootView, @NonNull View drawerShadow, @NonNull FrameLayout header, @NonNull ImageView drawerBackground, @NonNull ImageView profileImage, @NonNull TextView fullName, @NonNull RecyclerView menuList, @NonNull TextView minimumRequirements, @NonNull TextView aboutCompany, @NonNull TextView callTelephone, @NonNull TextView logOut, @NonNull TextView appVersion) {
    this.rootView = rootView;
    this.drawerShadow = drawerShadow;
    this.header = header;
    this.drawerBackground = drawerBackground;
    this.profileImage = profileImage;
    this.fullName = fullName;
    this.menuList = menuList;
    this.minimumRequirements = minimumRequirements;
    this.aboutCompany = aboutCompany;
    this.callTelephone = callTelephone;
    this.logOut = logOut;
    this.appVersion = appVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here unless attachToParent is true, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, on a break, it still identifies the view that
    // was not found. For example, if everything up to menu_list resolves but minimum_requirements
    // does not, the exception reports minimum_requirements.
    missingId: {
      // Lookup order follows the field order; the first absent ID is the only one reported even if
      // several are missing.
      id = R.id.drawerShadow;
      View drawerShadow = ViewBindings.findChildViewById(rootView, id);
      if (drawerShadow == null) {
        break missingId;
      }
      id = R.id.header;
      // findChildViewById is generic, so the FrameLayout type comes from this declaration. A view
      // of another class under this ID fails with ClassCastException.
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.drawer_background;
      ImageView drawerBackground = ViewBindings.findChildViewById(rootView, id);
      if (drawerBackground == null) {
        break missingId;
      }
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }
      id = R.id.full_name;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }
      id = R.id.menu_list;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }
      id = R.id.minimum_requirements;
      TextView minimumRequirements = ViewBindings.findChildViewById(rootView, id);
      if (minimumRequirements == null) {
        break missingId;
      }
      id = R.id.about_company;
      TextView aboutCompany = ViewBindings.findChildViewById(rootView, id);
      if (aboutCompany == null) {
        break missingId;
      }
      id = R.id.call_telephone;
      TextView callTelephone = ViewBindings.findChildViewById(rootView, id);
      if (callTelephone == null) {
        break missingId;
      }
      id = R.id.log_out;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }
      // Reached only when all eleven lookups succeed; the root cast requires the layout's root to
      // be a FrameLayout.
      return new DrawerBinding((FrameLayout) rootView, drawerShadow, header, drawerBackground, profileImage, fullName, menuList, minimumRequirements, aboutCompany, callTelephone, logOut, appVersion);
    }
    // getResourceName gives the package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
