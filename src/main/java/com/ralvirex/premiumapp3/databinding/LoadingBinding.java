/*
 * Holds the Lottie animation and the two text views of a loading view tree, with the top
 * FrameLayout kept as the root. inflate creates the tree and passes it to bind, which resolves the
 * three children by id in order. If any is absent bind throws a NullPointerException naming it, so
 * a returned binding never has a null field.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the loading layout.
 */
public final class LoadingBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts its argument to FrameLayout, so that must be the
   * layout's top element.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subMessage;
  private LoadingBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView loadingAnimation, @NonNull TextView message, @NonNull TextView subMessage) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.message = message;
    this.subMessage = subMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here lends layout parameters without attaching; attachment happens below only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves the failing id for the error
    // message.
    missingId: {
      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.sub_message;
      TextView subMessage = ViewBindings.findChildViewById(rootView, id);
      if (subMessage == null) {
        break missingId;
      }
      // The cast requires the layout's top element to be a FrameLayout.
      return new LoadingBinding((FrameLayout) rootView, loadingAnimation, message, subMessage);
    }
    // If sub_message alone is missing, the first two lookups pass and the message ends with
    // id/sub_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
