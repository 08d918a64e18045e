/*
 * Binds the booking layout, the largest in this package: a LinearLayout root plus thirty-two child
 * views covering map markers, map buttons, a vehicle tab strip with a pager, pickup and
 * destination entries, option cards and the booking card. The inflate overloads produce the view
 * tree and call bind. bind resolves every id from the root in declaration order and builds the
 * binding only when all thirty-two are present. The first absent id ends the search with a
 * NullPointerException that carries its resource name. Views from several libraries appear:
 * Material cards and a floating action button, Iconics image views, an androidx ViewPager and the
 * app's own VehicleTabLayout.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.VehicleTabLayout;

/** Typed handles to the views of the booking layout (written in the shape the view-binding generator gives). */
public final class BookingBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; every public field is found somewhere under it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields appear in the same order as the constructor parameters and the lookups in bind; keeping
   * that order aligned avoids passing a view into the wrong parameter when one is added or
   * removed.
   */
  @NonNull
  public final FrameLayout topFrame;

  /**
   * The pickup marker group has a card, a LinearLayout of labels and two TextViews for text and
   * ETA, each held as its own reference.
   */
  @NonNull
  public final MaterialCardView pickupMarker;

  @NonNull
  public final LinearLayout pickupMarkerLabels;

  @NonNull
  public final TextView pickupMarkerText;

  @NonNull
  public final TextView pickupMarkerEta;

  /**
   * The destination marker has only a card and one TextView, with no labels container or ETA like
   * the pickup group.
   */
  @NonNull
  public final MaterialCardView destinationMarker;

  @NonNull
  public final TextView destinationMarkerText;

  /**
   * mapButtons is a LinearLayout. closeButton and centreOnIcons are plain Buttons, while
   * myLocation is a Material FloatingActionButton, so their styling APIs differ.
   */
  @NonNull
  public final LinearLayout mapButtons;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button centreOnIcons;

  @NonNull
  public final FloatingActionButton myLocation;

  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * vehicleTabs is the app's VehicleTabLayout and carPager an androidx ViewPager. The binding only
   * stores the two and does nothing to link tabs to pages.
   */
  @NonNull
  public final VehicleTabLayout vehicleTabs;

  @NonNull
  public final ViewPager carPager;

  /**
   * pickupButton and destinationButton are declared as TextView, so through these fields only
   * TextView methods are available.
   */
  @NonNull
  public final TextView pickupButton;

  @NonNull
  public final TextView destinationButton;

  @NonNull
  public final LinearLayout options;

  /**
   * dateButton pairs a card with an IconicsImageView. The payment and loyalty groups each add a
   * row LinearLayout and a TextView, and payment also has an ImageView googlePayIcon beside its
   * Iconics icon.
   */
  @NonNull
  public final MaterialCardView dateButton;

  @NonNull
  public final IconicsImageView dateIcon;

  @NonNull
  public final MaterialCardView paymentButton;

  @NonNull
  public final LinearLayout paymentRow;

  @NonNull
  public final IconicsImageView paymentIcon;

  @NonNull
  public final ImageView googlePayIcon;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final MaterialCardView loyaltyButton;

  @NonNull
  public final LinearLayout loyaltyRow;

  @NonNull
  public final IconicsImageView loyaltyIcon;

  @NonNull
  public final TextView loyaltyText;

  /**
   * noteButton is a plain Button, and cardRequired is a separate TextView.
   */
  @NonNull
  public final Button noteButton;

  @NonNull
  public final TextView cardRequired;

  /**
   * placeBookingButton is a MaterialCardView, and its text lives in placeBookingText, which bind
   * finds on its own from the root.
   */
  @NonNull
  public final MaterialCardView placeBookingButton;

  @NonNull
  public final TextView placeBookingText;

  /**
   * The constructor is private and takes thirty-three references, the root plus thirty-two
   * children. bind calls it only once every lookup has produced a view.
   */
  private BookingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout topFrame,
      @NonNull MaterialCardView pickupMarker,
      @NonNull LinearLayout pickupMarkerLabels,
      @NonNull TextView pickupMarkerText,
      @NonNull TextView pickupMarkerEta,
      @NonNull MaterialCardView destinationMarker,
      @NonNull TextView destinationMarkerText,
      @NonNull LinearLayout mapButtons,
      @NonNull Button closeButton,
      @NonNull Button centreOnIcons,
      @NonNull FloatingActionButton myLocation,
      @NonNull LinearLayout bottomSheet,
      @NonNull VehicleTabLayout vehicleTabs,
      @NonNull ViewPager carPager,
      @NonNull TextView pickupButton,
      @NonNull TextView destinationButton,
      @NonNull LinearLayout options,
      @NonNull MaterialCardView dateButton,
      @NonNull IconicsImageView dateIcon,
      @NonNull MaterialCardView paymentButton,
      @NonNull LinearLayout paymentRow,
      @NonNull IconicsImageView paymentIcon,
      @NonNull ImageView googlePayIcon,
      @NonNull TextView paymentText,
      @NonNull MaterialCardView loyaltyButton,
      @NonNull LinearLayout loyaltyRow,
      @NonNull IconicsImageView loyaltyIcon,
      @NonNull TextView loyaltyText,
      @NonNull Button noteButton,
      @NonNull TextView cardRequired,
      @NonNull MaterialCardView placeBookingButton,
      @NonNull TextView placeBookingText) {
    this.rootView = rootView;
    this.topFrame = topFrame;
    this.pickupMarker = pickupMarker;
    this.pickupMarkerLabels = pickupMarkerLabels;
    this.pickupMarkerText = pickupMarkerText;
    this.pickupMarkerEta = pickupMarkerEta;
    this.destinationMarker = destinationMarker;
    this.destinationMarkerText = destinationMarkerText;
    this.mapButtons = mapButtons;
    this.closeButton = closeButton;
    this.centreOnIcons = centreOnIcons;
    this.myLocation = myLocation;
    this.bottomSheet = bottomSheet;
    this.vehicleTabs = vehicleTabs;
    this.carPager = carPager;
    this.pickupButton = pickupButton;
    this.destinationButton = destinationButton;
    this.options = options;
    this.dateButton = dateButton;
    this.dateIcon = dateIcon;
    this.paymentButton = paymentButton;
    this.paymentRow = paymentRow;
    this.paymentIcon = paymentIcon;
    this.googlePayIcon = googlePayIcon;
    this.paymentText = paymentText;
    this.loyaltyButton = loyaltyButton;
    this.loyaltyRow = loyaltyRow;
    this.loyaltyIcon = loyaltyIcon;
    this.loyaltyText = loyaltyText;
    this.noteButton = noteButton;
    this.cardRequired = cardRequired;
    this.placeBookingButton = placeBookingButton;
    this.placeBookingText = placeBookingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller receives a detached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but always with attach set to false; attaching is
    // done below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, then searches, then breaks out on null. With thirty-two
    // lookups in sequence, a missing payment_text means twenty-three succeed, the twenty-fourth
    // breaks, and the loyalty, note, card_required and booking-card lookups are never attempted.
    missingId: {
      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.pickup_marker;
      MaterialCardView pickupMarker = ViewBindings.findChildViewById(rootView, id);
      if (pickupMarker == null) {
        break missingId;
      }

      id = R.id.pickup_marker_labels;
      LinearLayout pickupMarkerLabels = ViewBindings.findChildViewById(rootView, id);
      if (pickupMarkerLabels == null) {
        break missingId;
      }

      id = R.id.pickup_marker_text;
      TextView pickupMarkerText = ViewBindings.findChildViewById(rootView, id);
      if (pickupMarkerText == null) {
        break missingId;
      }

      id = R.id.pickup_marker_eta;
      TextView pickupMarkerEta = ViewBindings.findChildViewById(rootView, id);
      if (pickupMarkerEta == null) {
        break missingId;
      }

      id = R.id.destination_marker;
      MaterialCardView destinationMarker = ViewBindings.findChildViewById(rootView, id);
      if (destinationMarker == null) {
        break missingId;
      }

      id = R.id.destination_marker_text;
      TextView destinationMarkerText = ViewBindings.findChildViewById(rootView, id);
      if (destinationMarkerText == null) {
        break missingId;
      }

      id = R.id.map_buttons;
      LinearLayout mapButtons = ViewBindings.findChildViewById(rootView, id);
      if (mapButtons == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.centre_on_icons;
      Button centreOnIcons = ViewBindings.findChildViewById(rootView, id);
      if (centreOnIcons == null) {
        break missingId;
      }

      id = R.id.my_location;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.vehicle_tabs;
      // The lookup's generic return is cast to VehicleTabLayout on assignment, so a view of
      // another class under vehicle_tabs throws ClassCastException rather than being reported as
      // missing.
      VehicleTabLayout vehicleTabs = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTabs == null) {
        break missingId;
      }

      id = R.id.car_pager;
      ViewPager carPager = ViewBindings.findChildViewById(rootView, id);
      if (carPager == null) {
        break missingId;
      }

      id = R.id.pickup_button;
      TextView pickupButton = ViewBindings.findChildViewById(rootView, id);
      if (pickupButton == null) {
        break missingId;
      }

      id = R.id.destination_button;
      TextView destinationButton = ViewBindings.findChildViewById(rootView, id);
      if (destinationButton == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.date_button;
      MaterialCardView dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_icon;
      // dateIcon, paymentIcon and loyaltyIcon are all IconicsImageView, while googlePayIcon is a
      // plain ImageView; changing a view's class in the layout requires changing the matching
      // field type here.
      IconicsImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.payment_button;
      MaterialCardView paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.payment_row;
      LinearLayout paymentRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentRow == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      IconicsImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.google_pay_icon;
      ImageView googlePayIcon = ViewBindings.findChildViewById(rootView, id);
      if (googlePayIcon == null) {
        break missingId;
      }

      id = R.id.payment_text;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.loyalty_button;
      MaterialCardView loyaltyButton = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyButton == null) {
        break missingId;
      }

      id = R.id.loyalty_row;
      LinearLayout loyaltyRow = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRow == null) {
        break missingId;
      }

      id = R.id.loyalty_icon;
      IconicsImageView loyaltyIcon = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyIcon == null) {
        break missingId;
      }

      id = R.id.loyalty_text;
      TextView loyaltyText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyText == null) {
        break missingId;
      }

      id = R.id.note_button;
      Button noteButton = ViewBindings.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      id = R.id.card_required;
      TextView cardRequired = ViewBindings.findChildViewById(rootView, id);
      if (cardRequired == null) {
        break missingId;
      }

      id = R.id.place_booking_button;
      MaterialCardView placeBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingButton == null) {
        break missingId;
      }

      id = R.id.place_booking_text;
      TextView placeBookingText = ViewBindings.findChildViewById(rootView, id);
      if (placeBookingText == null) {
        break missingId;
      }

      // This runs only after all thirty-two checks pass. The cast requires the layout's top
      // element to be a LinearLayout.
      return new BookingBinding((LinearLayout) rootView, topFrame, pickupMarker, pickupMarkerLabels, pickupMarkerText, pickupMarkerEta, destinationMarker, destinationMarkerText, mapButtons, closeButton, centreOnIcons, myLocation, bottomSheet, vehicleTabs, carPager, pickupButton, destinationButton, options, dateButton, dateIcon, paymentButton, paymentRow, paymentIcon, googlePayIcon, paymentText, loyaltyButton, loyaltyRow, loyaltyIcon, loyaltyText, noteButton, cardRequired, placeBookingButton, placeBookingText);
    }
    // This is reached only by a break. getResourceName turns the int id into a full name such as
    // com.ralvirex.premiumapp3:id/place_booking_text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
