/*
 * Holds typed references to every view in the booking_confirmation layout so that callers never
 * need to call findViewById themselves. Callers either inflate the layout through inflate, or wrap
 * an existing view tree through bind. The bind method looks up each required view under the root
 * and fails fast on the first one that is missing. The route stops, detail rows and several other
 * views come from included layouts. Their lookups run through nested StageBoxBinding and
 * BookingDetailBinding objects that are bound to each included view, so the same inner IDs in
 * different includes resolve separately. All fields are final and set once by the private
 * constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Typed handles to the views of the booking_confirmation layout (written in the shape the view-binding generator gives). */
public final class BookingConfirmationBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout object as confirmPickupScreen, because bind passes the root for
   * both. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, not a child. The lookups in bind search only below the root, so
   * this reference is taken straight from the root rather than looked up by ID.
   */
  @NonNull
  public final LinearLayout confirmPickupScreen;

  @NonNull
  public final TextView txtConfirmTitleText;

  @NonNull
  public final TextView confirmAsapDescription;

  @NonNull
  public final LottieAnimationView successAnimation;

  @NonNull
  public final MaterialCardView bookingConfirmationCard;

  @NonNull
  public final LinearLayout bookingConfirmationContent;

  /**
   * Declared as a plain View, so any view class with this ID satisfies bind without a type check.
   */
  @NonNull
  public final View bookingConfirmationGradientBackground;

  /**
   * Wraps the included stage box rather than a single view. Its inner views are looked up relative
   * to this box only. That keeps them apart from the same inner IDs in via1Box, via2Box and
   * destinationBox.
   */
  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  @NonNull
  public final StageBoxBinding destinationBox;

  /**
   * Holds one of five BookingDetailBinding rows (date, time, vehicle, payment, cost, promo minus
   * the ASAP text), each bound to its own included view. As a result, their shared inner IDs such
   * as icon and text resolve to the right row.
   */
  @NonNull
  public final BookingDetailBinding dateDetail;

  @NonNull
  public final BookingDetailBinding timeDetail;

  /**
   * Holds a bare TextView, unlike the BookingDetailBinding rows around it, so it has no icon,
   * label or loader of its own.
   */
  @NonNull
  public final TextView asapDetail;

  @NonNull
  public final BookingDetailBinding vehicleDetail;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final TextView bookingRef;

  @NonNull
  public final TextView bookingRefValue;

  @NonNull
  public final LinearLayout layoutVendor;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final ImageView igoLogo;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final LinearLayout instructionsContent;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final LinearLayout bookingConfirmationPayAtEndLayout;

  @NonNull
  public final TextView payAtEndText;

  @NonNull
  public final LinearLayout bookingConfirmationDeferredLayout;

  @NonNull
  public final TextView bookingConfirmationDeferredTitle;

  @NonNull
  public final TextView bookingConfirmationDeferredMessage;

  @NonNull
  public final TextView calendarLink;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final Button callTaxiBtn;

  @NonNull
  public final Button readyButton;

  @NonNull
  public final MaterialCardView newBookingBtn;

  @NonNull
  public final LinearLayout newBookingRow;

  @NonNull
  public final IconicsImageView newBookingIcon;

  @NonNull
  public final TextView newBookingText;

  /**
   * Takes its arguments by position only, so the argument order in the call at the end of bind
   * must match this list exactly. Being private, bind is the only way to build an instance.
   */
  private BookingConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout confirmPickupScreen,
      @NonNull TextView txtConfirmTitleText,
      @NonNull TextView confirmAsapDescription,
      @NonNull LottieAnimationView successAnimation,
      @NonNull MaterialCardView bookingConfirmationCard,
      @NonNull LinearLayout bookingConfirmationContent,
      @NonNull View bookingConfirmationGradientBackground,
      @NonNull StageBoxBinding pickupBox,
      @NonNull StageBoxBinding via1Box,
      @NonNull StageBoxBinding via2Box,
      @NonNull StageBoxBinding destinationBox,
      @NonNull BookingDetailBinding dateDetail,
      @NonNull BookingDetailBinding timeDetail,
      @NonNull TextView asapDetail,
      @NonNull BookingDetailBinding vehicleDetail,
      @NonNull BookingDetailBinding paymentDetail,
      @NonNull BookingDetailBinding costDetail,
      @NonNull BookingDetailBinding promoDetail,
      @NonNull TextView bookingRef,
      @NonNull TextView bookingRefValue,
      @NonNull LinearLayout layoutVendor,
      @NonNull TextView txtVendor,
      @NonNull ImageView igoLogo,
      @NonNull MaterialCardView instructionsCard,
      @NonNull LinearLayout instructionsContent,
      @NonNull TextView instructionsLabel,
      @NonNull TextView instructionsDescription,
      @NonNull LinearLayout bookingConfirmationPayAtEndLayout,
      @NonNull TextView payAtEndText,
      @NonNull LinearLayout bookingConfirmationDeferredLayout,
      @NonNull TextView bookingConfirmationDeferredTitle,
      @NonNull TextView bookingConfirmationDeferredMessage,
      @NonNull TextView calendarLink,
      @NonNull LinearLayout actions,
      @NonNull TextView cancelAction,
      @NonNull Button callTaxiBtn,
      @NonNull Button readyButton,
      @NonNull MaterialCardView newBookingBtn,
      @NonNull LinearLayout newBookingRow,
      @NonNull IconicsImageView newBookingIcon,
      @NonNull TextView newBookingText) {
    this.rootView = rootView;
    this.confirmPickupScreen = confirmPickupScreen;
    this.txtConfirmTitleText = txtConfirmTitleText;
    this.confirmAsapDescription = confirmAsapDescription;
    this.successAnimation = successAnimation;
    this.bookingConfirmationCard = bookingConfirmationCard;
    this.bookingConfirmationContent = bookingConfirmationContent;
    this.bookingConfirmationGradientBackground = bookingConfirmationGradientBackground;
    this.pickupBox = pickupBox;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
    this.destinationBox = destinationBox;
    this.dateDetail = dateDetail;
    this.timeDetail = timeDetail;
    this.asapDetail = asapDetail;
    this.vehicleDetail = vehicleDetail;
    this.paymentDetail = paymentDetail;
    this.costDetail = costDetail;
    this.promoDetail = promoDetail;
    this.bookingRef = bookingRef;
    this.bookingRefValue = bookingRefValue;
    this.layoutVendor = layoutVendor;
    this.txtVendor = txtVendor;
    this.igoLogo = igoLogo;
    this.instructionsCard = instructionsCard;
    this.instructionsContent = instructionsContent;
    this.instructionsLabel = instructionsLabel;
    this.instructionsDescription = instructionsDescription;
    this.bookingConfirmationPayAtEndLayout = bookingConfirmationPayAtEndLayout;
    this.payAtEndText = payAtEndText;
    this.bookingConfirmationDeferredLayout = bookingConfirmationDeferredLayout;
    this.bookingConfirmationDeferredTitle = bookingConfirmationDeferredTitle;
    this.bookingConfirmationDeferredMessage = bookingConfirmationDeferredMessage;
    this.calendarLink = calendarLink;
    this.actions = actions;
    this.cancelAction = cancelAction;
    this.callTaxiBtn = callTaxiBtn;
    this.readyButton = readyButton;
    this.newBookingBtn = newBookingBtn;
    this.newBookingRow = newBookingRow;
    this.newBookingIcon = newBookingIcon;
    this.newBookingText = newBookingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received, which is also the confirmPickupScreen field.
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from. The root's own
   * layout_ attributes are then not applied until a caller adds it somewhere.
   */
  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a non-null parent is required, because parent.addView is called
   * on it directly.
   */
  @NonNull
  public static BookingConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view itself. The parent still supplies
    // layout params, and attaching happens only in the explicit step below.
    View root = inflater.inflate(R.layout.booking_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, and the references are the same either way, since lookups
    // search only the inflated subtree.
    return bind(root);
  }

  @NonNull
  public static BookingConfirmationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and identifies
    // the failed lookup.
    int id;
    // A break to this label skips the return and lands on the exception code after the block. This
    // is the only path that reaches that code.
    missingId: {
      // The ID is stored in id before each lookup. That ordering is what lets the exception report
      // the view that was missing.
      id = R.id.txtConfirmTitleText;
      // The lookup is generic, so the cast to the declared type happens at this assignment. A view
      // with the right ID but an unrelated class fails here with a ClassCastException rather than
      // a null.
      TextView txtConfirmTitleText = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmTitleText == null) {
        break missingId;
      }

      id = R.id.confirmAsapDescription;
      TextView confirmAsapDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmAsapDescription == null) {
        break missingId;
      }

      id = R.id.successAnimation;
      LottieAnimationView successAnimation = ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationCard;
      MaterialCardView bookingConfirmationCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationCard == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationContent;
      LinearLayout bookingConfirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationContent == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationGradientBackground;
      View bookingConfirmationGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationGradientBackground == null) {
        break missingId;
      }

      id = R.id.pickupBox;
      // Takes the included layout's root as a plain View first, so that a missing include is
      // reported by its own ID before any inner lookups run.
      View pickupBoxView = ViewBindings.findChildViewById(rootView, id);
      if (pickupBoxView == null) {
        break missingId;
      }
      // Binds the stage box against the found box view, not rootView, which confines its inner
      // lookups to this one include.
      StageBoxBinding pickupBox = StageBoxBinding.bind(pickupBoxView);

      id = R.id.via1Box;
      View via1BoxView = ViewBindings.findChildViewById(rootView, id);
      if (via1BoxView == null) {
        break missingId;
      }
      StageBoxBinding via1Box = StageBoxBinding.bind(via1BoxView);

      id = R.id.via2Box;
      View via2BoxView = ViewBindings.findChildViewById(rootView, id);
      if (via2BoxView == null) {
        break missingId;
      }
      StageBoxBinding via2Box = StageBoxBinding.bind(via2BoxView);

      id = R.id.destinationBox;
      View destinationBoxView = ViewBindings.findChildViewById(rootView, id);
      if (destinationBoxView == null) {
        break missingId;
      }
      StageBoxBinding destinationBox = StageBoxBinding.bind(destinationBoxView);

      id = R.id.dateDetail;
      View dateDetailView = ViewBindings.findChildViewById(rootView, id);
      if (dateDetailView == null) {
        break missingId;
      }
      // BookingDetailBinding.bind throws its own NullPointerException if this included row lacks
      // any of its five inner views. That exception names the inner ID and stops this method
      // before the later lookups.
      BookingDetailBinding dateDetail = BookingDetailBinding.bind(dateDetailView);

      id = R.id.timeDetail;
      View timeDetailView = ViewBindings.findChildViewById(rootView, id);
      if (timeDetailView == null) {
        break missingId;
      }
      BookingDetailBinding timeDetail = BookingDetailBinding.bind(timeDetailView);

      // Lookups run in field order, so when several views are missing, the first one in this
      // sequence is the one reported.
      id = R.id.asapDetail;
      TextView asapDetail = ViewBindings.findChildViewById(rootView, id);
      if (asapDetail == null) {
        break missingId;
      }

      id = R.id.vehicleDetail;
      View vehicleDetailView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailView == null) {
        break missingId;
      }
      BookingDetailBinding vehicleDetail = BookingDetailBinding.bind(vehicleDetailView);

      id = R.id.paymentDetail;
      View paymentDetailView = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailView == null) {
        break missingId;
      }
      BookingDetailBinding paymentDetail = BookingDetailBinding.bind(paymentDetailView);

      id = R.id.costDetail;
      View costDetailView = ViewBindings.findChildViewById(rootView, id);
      if (costDetailView == null) {
        break missingId;
      }
      BookingDetailBinding costDetail = BookingDetailBinding.bind(costDetailView);

      id = R.id.promoDetail;
      View promoDetailView = ViewBindings.findChildViewById(rootView, id);
      if (promoDetailView == null) {
        break missingId;
      }
      BookingDetailBinding promoDetail = BookingDetailBinding.bind(promoDetailView);

      id = R.id.bookingRef;
      TextView bookingRef = ViewBindings.findChildViewById(rootView, id);
      if (bookingRef == null) {
        break missingId;
      }

      id = R.id.bookingRefValue;
      TextView bookingRefValue = ViewBindings.findChildViewById(rootView, id);
      if (bookingRefValue == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.txtVendor;
      TextView txtVendor = ViewBindings.findChildViewById(rootView, id);
      if (txtVendor == null) {
        break missingId;
      }

      id = R.id.igoLogo;
      ImageView igoLogo = ViewBindings.findChildViewById(rootView, id);
      if (igoLogo == null) {
        break missingId;
      }

      id = R.id.instructionsCard;
      MaterialCardView instructionsCard = ViewBindings.findChildViewById(rootView, id);
      if (instructionsCard == null) {
        break missingId;
      }

      id = R.id.instructionsContent;
      LinearLayout instructionsContent = ViewBindings.findChildViewById(rootView, id);
      if (instructionsContent == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      TextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.instructionsDescription;
      TextView instructionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (instructionsDescription == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndLayout;
      LinearLayout bookingConfirmationPayAtEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndLayout == null) {
        break missingId;
      }

      id = R.id.payAtEndText;
      TextView payAtEndText = ViewBindings.findChildViewById(rootView, id);
      if (payAtEndText == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredLayout;
      LinearLayout bookingConfirmationDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredLayout == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredTitle;
      TextView bookingConfirmationDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredTitle == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationDeferredMessage;
      TextView bookingConfirmationDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationDeferredMessage == null) {
        break missingId;
      }

      id = R.id.calendarLink;
      TextView calendarLink = ViewBindings.findChildViewById(rootView, id);
      if (calendarLink == null) {
        break missingId;
      }

      id = R.id.actions;
      LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.cancelAction;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.callTaxiBtn;
      Button callTaxiBtn = ViewBindings.findChildViewById(rootView, id);
      if (callTaxiBtn == null) {
        break missingId;
      }

      id = R.id.readyButton;
      Button readyButton = ViewBindings.findChildViewById(rootView, id);
      if (readyButton == null) {
        break missingId;
      }

      id = R.id.newBookingBtn;
      MaterialCardView newBookingBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBookingBtn == null) {
        break missingId;
      }

      id = R.id.newBookingRow;
      LinearLayout newBookingRow = ViewBindings.findChildViewById(rootView, id);
      if (newBookingRow == null) {
        break missingId;
      }

      id = R.id.newBookingIcon;
      IconicsImageView newBookingIcon = ViewBindings.findChildViewById(rootView, id);
      if (newBookingIcon == null) {
        break missingId;
      }

      id = R.id.newBookingText;
      TextView newBookingText = ViewBindings.findChildViewById(rootView, id);
      if (newBookingText == null) {
        break missingId;
      }

      // Passes rootView twice, as both the root and confirmPickupScreen. The cast throws a
      // ClassCastException if the layout root is not a LinearLayout. The 42 arguments must line up
      // with the constructor's parameter order.
      return new BookingConfirmationBinding((LinearLayout) rootView, (LinearLayout) rootView, txtConfirmTitleText, confirmAsapDescription, successAnimation, bookingConfirmationCard, bookingConfirmationContent, bookingConfirmationGradientBackground, pickupBox, via1Box, via2Box, destinationBox, dateDetail, timeDetail, asapDetail, vehicleDetail, paymentDetail, costDetail, promoDetail, bookingRef, bookingRefValue, layoutVendor, txtVendor, igoLogo, instructionsCard, instructionsContent, instructionsLabel, instructionsDescription, bookingConfirmationPayAtEndLayout, payAtEndText, bookingConfirmationDeferredLayout, bookingConfirmationDeferredTitle, bookingConfirmationDeferredMessage, calendarLink, actions, cancelAction, callTaxiBtn, readyButton, newBookingBtn, newBookingRow, newBookingIcon, newBookingText);
    }
    // Turns the numeric ID into its full resource name in package:id/entry form, for example one
    // ending in id/confirmAsapDescription, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
