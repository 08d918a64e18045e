/*
 * Gives typed, non-null handles to the views of the data_usage layout, whose root is a ScrollView
 * holding four text views and a close button. Both inflate methods and direct callers end up in
 * bind. bind looks up each child by ID in a fixed order and either builds the immutable holder or
 * throws, naming the first ID it could not find. Callers then read the public fields and getRoot.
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
 * View binding for the data_usage layout.
 */
public final class DataUsageBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ScrollView rather than
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView usage;

  @NonNull
  public final TextView consent;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button close;
  private DataUsageBinding(@NonNull ScrollView rootView, @NonNull TextView title, @NonNull TextView usage, @NonNull TextView consent, @NonNull TextView description, @NonNull Button close) {
    this.rootView = rootView;
    this.title = title;
    this.usage = usage;
    this.consent = consent;
    this.description = description;
    this.close = close;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DataUsageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from any container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataUsageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, since attachToRoot is always
    // false. Attaching is done by hand below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.data_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataUsageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view. For example, if title is found but usage is not, the message reports the usage
    // resource name.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.usage;
      TextView usage = ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }
      id = R.id.consent;
      TextView consent = ViewBindings.findChildViewById(rootView, id);
      if (consent == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      // Throws ClassCastException if the given root is not a ScrollView.
      return new DataUsageBinding((ScrollView) rootView, title, usage, consent, description, close);
    }
    // Converts the numeric ID to its package:type/name form so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
