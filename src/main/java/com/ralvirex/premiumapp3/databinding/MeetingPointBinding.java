/*
 * Gives typed access to the meeting_point view tree: a map fragment container, an animated pin, an
 * address text, a points RecyclerView and a confirm card with its label. inflate builds the tree
 * from R.layout.meeting_point and passes the root to bind. bind looks up the six children in order
 * and either returns a binding with all of them set or throws, naming the first one absent.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the meeting_point layout (written in the shape the view-binding generator gives). */
public final class MeetingPointBinding implements ViewBinding {
  /**
   * This root is returned by getRoot, and bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final LottieAnimationView pin;

  @NonNull
  public final TextView address;

  @NonNull
  public final RecyclerView pointsList;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  /**
   * The constructor is reached only from bind, after each of the six views has been found
   * non-null.
   */
  private MeetingPointBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView mapContainer,
      @NonNull LottieAnimationView pin,
      @NonNull TextView address,
      @NonNull RecyclerView pointsList,
      @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.pin = pin;
    this.address = address;
    this.pointsList = pointsList;
    this.confirm = confirm;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false, so the root view itself comes back and gets
    // bound. Attaching is done by hand below and throws if parent is null while attachToParent is
    // true.
    View root = inflater.inflate(R.layout.meeting_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPointBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still naming the view that was not found. For example,
    // if points_list is missing, the fourth lookup stops the block and confirm and confirm_text
    // are never searched.
    missingId: {
      id = R.id.map_container;
      FragmentContainerView mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.pin;
      LottieAnimationView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.points_list;
      RecyclerView pointsList = ViewBindings.findChildViewById(rootView, id);
      if (pointsList == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      return new MeetingPointBinding((LinearLayout) rootView, mapContainer, pin, address, pointsList, confirm, confirmText);
    }
    // The message uses the resource entry name rather than the bare integer, so the exception
    // points at the layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
