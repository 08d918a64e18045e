/*
 * Gives typed, non-null access to the main layout's DrawerLayout root and its nine named
 * descendants: the content and map containers, the fragment host, the floating button, the
 * loading, message, splash and drawer frames, and the toast view. inflate builds the tree and
 * passes its root to bind. bind finds each descendant by id in a fixed order and builds the
 * binding only when all of them are present. The first missing id ends the search with a
 * NullPointerException naming that id's resource entry.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvirex.premiumapp3.ui.controls.FallDownToast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the activity_main layout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Holds the same object as drawerLayout; see bind.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the layout root rather than a child found by id, so bind never looks it up or
   * null-checks it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FloatingActionButton navigationFab;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final FrameLayout messageDialogContainer;

  /**
   * Typed as the app's FallDownToast, so the layout must declare that class for this id, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FallDownToast toast;

  @NonNull
  public final FrameLayout splash;

  @NonNull
  public final FrameLayout drawerContainer;
  /**
   * Private; bind is the only caller.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull CoordinatorLayout mainContent, @NonNull FrameLayout mapContainer, @NonNull FragmentContainerView fragmentContainer, @NonNull FloatingActionButton navigationFab, @NonNull FrameLayout loadingContainer, @NonNull FrameLayout messageDialogContainer, @NonNull FallDownToast toast, @NonNull FrameLayout splash, @NonNull FrameLayout drawerContainer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.mapContainer = mapContainer;
    this.fragmentContainer = fragmentContainer;
    this.navigationFab = navigationFab;
    this.loadingContainer = loadingContainer;
    this.messageDialogContainer = messageDialogContainer;
    this.toast = toast;
    this.splash = splash;
    this.drawerContainer = drawerContainer;
  }

  /**
   * The covariant return type gives callers the DrawerLayout without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params, and
    // still returns the root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first view that was not found.
    missingId: {
      // The search starts at main_content; the root's own id is never searched.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      id = R.id.navigation_fab;
      FloatingActionButton navigationFab = ViewBindings.findChildViewById(rootView, id);
      if (navigationFab == null) {
        break missingId;
      }
      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }
      id = R.id.message_dialog_container;
      FrameLayout messageDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageDialogContainer == null) {
        break missingId;
      }
      id = R.id.toast;
      FallDownToast toast = ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }
      id = R.id.splash;
      FrameLayout splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }
      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }
      // The root is cast once and passed twice, filling both rootView and drawerLayout. A root
      // that is not a DrawerLayout throws ClassCastException here.
      return new ActivityMainBinding((DrawerLayout) rootView, (DrawerLayout) rootView, mainContent, mapContainer, fragmentContainer, navigationFab, loadingContainer, messageDialogContainer, toast, splash, drawerContainer);
    }
    // Reached only by break. getResourceName turns the int id into its package:type/entry name for
    // the message; for example, a missing splash gives a message ending in id/splash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
