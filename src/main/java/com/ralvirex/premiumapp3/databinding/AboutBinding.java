/*
 * Gives typed, non-null access to the about layout's two text views and nine buttons. inflate
 * builds the view tree and hands its root to bind. bind looks up each view by id in the order the
 * fields are declared, and builds the binding only once all eleven are found. A missing view ends
 * the lookup at once with a NullPointerException naming that view's resource entry, so every field
 * on a built binding can be used without null checks.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the about layout.
 */
public final class AboutBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, whose return type is narrowed to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final TextView businessAddress;

  @NonNull
  public final Button twitter;

  @NonNull
  public final Button facebook;

  @NonNull
  public final Button website;

  @NonNull
  public final Button phone;

  @NonNull
  public final Button email;

  @NonNull
  public final Button igo;

  @NonNull
  public final Button privacy;

  @NonNull
  public final Button terms;

  @NonNull
  public final Button credits;
  /**
   * Private, so bind is the only way to create a binding, and bind has already null-checked every
   * argument.
   */
  private AboutBinding(@NonNull ScrollView rootView, @NonNull TextView appTitle, @NonNull TextView businessAddress, @NonNull Button twitter, @NonNull Button facebook, @NonNull Button website, @NonNull Button phone, @NonNull Button email, @NonNull Button igo, @NonNull Button privacy, @NonNull Button terms, @NonNull Button credits) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.businessAddress = businessAddress;
    this.twitter = twitter;
    this.facebook = facebook;
    this.website = website;
    this.phone = phone;
    this.email = email;
    this.igo = igo;
    this.privacy = privacy;
    this.terms = terms;
    this.credits = credits;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for that parent. It
    // still returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.about, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break id still holds the first id that
    // was not found.
    missingId: {
      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }
      id = R.id.business_address;
      TextView businessAddress = ViewBindings.findChildViewById(rootView, id);
      if (businessAddress == null) {
        break missingId;
      }
      id = R.id.twitter;
      Button twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }
      id = R.id.facebook;
      Button facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }
      id = R.id.website;
      Button website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }
      id = R.id.phone;
      Button phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }
      id = R.id.email;
      Button email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }
      id = R.id.igo;
      Button igo = ViewBindings.findChildViewById(rootView, id);
      if (igo == null) {
        break missingId;
      }
      id = R.id.privacy;
      Button privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }
      id = R.id.terms;
      Button terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }
      id = R.id.credits;
      Button credits = ViewBindings.findChildViewById(rootView, id);
      if (credits == null) {
        break missingId;
      }
      // The cast requires the view given to bind to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new AboutBinding((ScrollView) rootView, appTitle, businessAddress, twitter, facebook, website, phone, email, igo, privacy, terms, credits);
    }
    // Reached only through break. For example, if privacy and credits are both absent, the lookup
    // stops at privacy and the message names only privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
