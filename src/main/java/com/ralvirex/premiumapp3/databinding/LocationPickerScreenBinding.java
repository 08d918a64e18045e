/*
 * Exposes the sixteen child views of a location_picker_screen view tree as typed fields:
 * background layers, a pickup area with a Lottie graphic, a title, an address card and row holding
 * both a TextView and an EditText for the address plus an edit icon, a progress bar, a my-location
 * button with its icon, and a confirm card with its label. inflate builds the tree from the layout
 * and forwards it to bind, which resolves every child by id in field order. The first child not
 * found stops bind with a NullPointerException naming its id, so any returned binding holds all
 * sixteen references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the location_picker_screen layout (written in the shape the view-binding generator gives). */
public final class LocationPickerScreenBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts its argument to FrameLayout, so that must be the
   * top element.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by id below the root, so it is a separate FrameLayout from rootView.
   */
  @NonNull
  public final FrameLayout backgroundLayout;

  /**
   * Typed as plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final FrameLayout pickupLocation;

  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final LinearLayout locationScreen;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialCardView pickAddressCard;

  @NonNull
  public final LinearLayout addressRow;

  @NonNull
  public final TextView txtAddress;

  /**
   * editAddress and txtAddress are both required, so the layout must contain the EditText and the
   * TextView together.
   */
  @NonNull
  public final EditText editAddress;

  @NonNull
  public final IconicsImageView editBtn;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * A FloatingActionButton, while its icon is bound separately through myLocationIcon; both ids
   * must exist for bind to succeed.
   */
  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final MaterialCardView locationPickerConfirm;

  @NonNull
  public final TextView locationPickerConfirmTxt;

  /**
   * Private so instances come only from bind, after each of the sixteen arguments has been checked
   * for null.
   */
  private LocationPickerScreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundLayout,
      @NonNull View backgroundView,
      @NonNull FrameLayout pickupLocation,
      @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull LinearLayout locationScreen,
      @NonNull TextView title,
      @NonNull MaterialCardView pickAddressCard,
      @NonNull LinearLayout addressRow,
      @NonNull TextView txtAddress,
      @NonNull EditText editAddress,
      @NonNull IconicsImageView editBtn,
      @NonNull ProgressBar loadingProgressBar,
      @NonNull FloatingActionButton myLocation,
      @NonNull IconicsImageView myLocationIcon,
      @NonNull MaterialCardView locationPickerConfirm,
      @NonNull TextView locationPickerConfirmTxt) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.backgroundView = backgroundView;
    this.pickupLocation = pickupLocation;
    this.currentLocationGraphic = currentLocationGraphic;
    this.locationScreen = locationScreen;
    this.title = title;
    this.pickAddressCard = pickAddressCard;
    this.addressRow = addressRow;
    this.txtAddress = txtAddress;
    this.editAddress = editAddress;
    this.editBtn = editBtn;
    this.loadingProgressBar = loadingProgressBar;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.locationPickerConfirm = locationPickerConfirm;
    this.locationPickerConfirmTxt = locationPickerConfirmTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here; the addView below runs just
    // when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.location_picker_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups run in field order; a break skips the constructor and leaves id set to the
    // first view that was absent.
    missingId: {
      id = R.id.backgroundLayout;
      FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      FrameLayout pickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocation == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.locationScreen;
      LinearLayout locationScreen = ViewBindings.findChildViewById(rootView, id);
      if (locationScreen == null) {
        break missingId;
      }

      // Lookups from here on run only when the five earlier views were all found, so with several
      // views missing only the earliest is reported.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pickAddressCard;
      MaterialCardView pickAddressCard = ViewBindings.findChildViewById(rootView, id);
      if (pickAddressCard == null) {
        break missingId;
      }

      id = R.id.addressRow;
      LinearLayout addressRow = ViewBindings.findChildViewById(rootView, id);
      if (addressRow == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editBtn;
      IconicsImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.locationPickerConfirm;
      MaterialCardView locationPickerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerConfirm == null) {
        break missingId;
      }

      // The last lookup; passing it means all sixteen children were found and only the root cast
      // remains.
      id = R.id.locationPickerConfirmTxt;
      TextView locationPickerConfirmTxt = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerConfirmTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even with every child present.
      return new LocationPickerScreenBinding((FrameLayout) rootView, backgroundLayout, backgroundView, pickupLocation, currentLocationGraphic, locationScreen, title, pickAddressCard, addressRow, txtAddress, editAddress, editBtn, loadingProgressBar, myLocation, myLocationIcon, locationPickerConfirm, locationPickerConfirmTxt);
    }
    // For example, a tree lacking only editBtn passes ten lookups, breaks on the eleventh, and the
    // message ends with id/editBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
