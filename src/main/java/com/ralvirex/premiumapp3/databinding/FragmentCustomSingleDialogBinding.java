/*
 * Binds the twelve child views of a fragment_custom_single_dialog view tree: a card, a Lottie
 * animation, a title, a scrollable message, a text input, and cancel and confirm cards with their
 * own labels and icons. inflate creates the tree from the layout and hands it to bind, which
 * resolves every child by id in a fixed order. Any child not found ends bind with a
 * NullPointerException naming that id, so the object either holds all twelve references or is
 * never built. The top element is held as a FrameLayout and returned from getRoot.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding for the fragment_custom_single_dialog layout.
 */
public final class FragmentCustomSingleDialogBinding implements ViewBinding {
  /**
   * Private and read only through getRoot; bind casts its argument to FrameLayout, so that must be
   * the layout's top element.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The other views are found by id anywhere below rootView, so they can be nested inside this
   * card rather than sitting directly under the root.
   */
  @NonNull
  public final MaterialCardView mainHolder;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ScrollView messageScrollView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final EditText editTextView;

  @NonNull
  public final MaterialCardView cancelButton;

  @NonNull
  public final TextView cancelButtonText;

  @NonNull
  public final MaterialCardView confirmButton;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final ImageView confirmIcon;
  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private FragmentCustomSingleDialogBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView mainHolder, @NonNull LottieAnimationView anim, @NonNull TextView titleTextView, @NonNull ScrollView messageScrollView, @NonNull TextView messageTextView, @NonNull EditText editTextView, @NonNull MaterialCardView cancelButton, @NonNull TextView cancelButtonText, @NonNull MaterialCardView confirmButton, @NonNull TextView confirmButtonText, @NonNull ImageView cancelIcon, @NonNull ImageView confirmIcon) {
    this.rootView = rootView;
    this.mainHolder = mainHolder;
    this.anim = anim;
    this.titleTextView = titleTextView;
    this.messageScrollView = messageScrollView;
    this.messageTextView = messageTextView;
    this.editTextView = editTextView;
    this.cancelButton = cancelButton;
    this.cancelButtonText = cancelButtonText;
    this.confirmButton = confirmButton;
    this.confirmButtonText = confirmButtonText;
    this.cancelIcon = cancelIcon;
    this.confirmIcon = confirmIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with no parent and no attach; the root then has no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new tree detached even when a parent is given; the parent is used only for
    // layout parameters, and attachment happens below when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_single_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSingleDialogBinding bind(@NonNull View rootView) {
    int id;
    // The block runs the twelve lookups in field order; a break skips the constructor and leaves
    // id set to the one that failed.
    missingId: {
      id = R.id.main_holder;
      MaterialCardView mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }
      id = R.id.anim;
      LottieAnimationView anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }
      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }
      id = R.id.message_scroll_view;
      ScrollView messageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (messageScrollView == null) {
        break missingId;
      }
      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }
      // editTextView is required like the others, so a layout without this input field cannot be
      // bound by this class.
      id = R.id.edit_text_view;
      EditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }
      id = R.id.cancel_button;
      MaterialCardView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.cancel_button_text;
      TextView cancelButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonText == null) {
        break missingId;
      }
      id = R.id.confirm_button;
      MaterialCardView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.confirm_button_text;
      TextView confirmButtonText = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonText == null) {
        break missingId;
      }
      // The icons are looked up last, so a missing icon is reported only when all ten earlier
      // views were found.
      id = R.id.cancel_icon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }
      id = R.id.confirm_icon;
      ImageView confirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmIcon == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a FrameLayout, even after all
      // children were found.
      return new FragmentCustomSingleDialogBinding((FrameLayout) rootView, mainHolder, anim, titleTextView, messageScrollView, messageTextView, editTextView, cancelButton, cancelButtonText, confirmButton, confirmButtonText, cancelIcon, confirmIcon);
    }
    // For instance, a tree lacking only message_scroll_view passes the first three lookups, breaks
    // on the fourth, and the message ends with id/message_scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
