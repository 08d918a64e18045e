/*
 * Gives typed access to ten named views of the place_booking layout, from the VehiclePulseView and
 * text fields to the ProgressBar and WebView, under a FrameLayout root. Both inflate overloads
 * build the tree without letting the inflater attach it, then hand it to bind. bind looks up each
 * view by ID and calls the private constructor only when all ten are found, so a binding never
 * holds a null field. The fields are final and set once, so each binding reflects exactly the tree
 * passed to bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.VehiclePulseView;

/** Typed handles to the views of the place_booking layout (written in the shape the view-binding generator gives). */
public final class PlaceBookingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind assigns this lookup to a VehiclePulseView variable, so a view with this ID of another
   * class throws ClassCastException there instead of taking the missing-ID path.
   */
  @NonNull
  public final VehiclePulseView pulse;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView pickupText;

  @NonNull
  public final TextView viaText;

  @NonNull
  public final TextView destinationText;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final FrameLayout webHolder;

  /**
   * Like every field here, this is set once from bind and never reassigned, so it always points
   * into the tree returned by getRoot.
   */
  @NonNull
  public final WebView webView;

  private PlaceBookingBinding(@NonNull FrameLayout rootView,
      @NonNull VehiclePulseView pulse,
      @NonNull LinearLayout content,
      @NonNull TextView title,
      @NonNull TextView message,
      @NonNull TextView pickupText,
      @NonNull TextView viaText,
      @NonNull TextView destinationText,
      @NonNull ProgressBar loading,
      @NonNull FrameLayout webHolder,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.pulse = pulse;
    this.content = content;
    this.title = title;
    this.message = message;
    this.pickupText = pickupText;
    this.viaText = viaText;
    this.destinationText = destinationText;
    this.loading = loading;
    this.webHolder = webHolder;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent, when given, only supplies layout
    // params. attachToParent true therefore requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.place_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceBookingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves it holding the first missing ID.
    // Lookups run in field order, from pulse through web_view. The label and the String after the
    // block share the name missingId; Java keeps labels in a separate namespace, so they do not
    // clash.
    missingId: {
      id = R.id.pulse;
      VehiclePulseView pulse = ViewBindings.findChildViewById(rootView, id);
      if (pulse == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pickup_text;
      TextView pickupText = ViewBindings.findChildViewById(rootView, id);
      if (pickupText == null) {
        break missingId;
      }

      id = R.id.via_text;
      TextView viaText = ViewBindings.findChildViewById(rootView, id);
      if (viaText == null) {
        break missingId;
      }

      id = R.id.destination_text;
      TextView destinationText = ViewBindings.findChildViewById(rootView, id);
      if (destinationText == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.web_holder;
      FrameLayout webHolder = ViewBindings.findChildViewById(rootView, id);
      if (webHolder == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new PlaceBookingBinding((FrameLayout) rootView, pulse, content, title, message, pickupText, viaText, destinationText, loading, webHolder, webView);
    }
    // For example, if only via_text is absent, the first six lookups succeed and id is
    // R.id.via_text here, so its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
