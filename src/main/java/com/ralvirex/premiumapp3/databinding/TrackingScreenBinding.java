/*
 * Holds a typed, final reference to each required view of the tracking_screen layout so that
 * screen code can reach them without its own lookups. There are two ways to create one: inflate,
 * which inflates the layout and passes its root to bind, or bind on a view tree that is already
 * inflated. bind finds every id below the root in a fixed order and wraps each included sub-layout
 * in that sub-layout's own binding class. It calls the private constructor only after all lookups
 * succeed, so a built instance never holds a null field. The first id that cannot be found ends
 * the lookups with a NullPointerException naming that id, and after construction the object keeps
 * no state beyond these fields.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot; the class is final
 * and its only constructor is private, so every instance comes from bind, directly or through one
 * of the inflate overloads.
 */
public final class TrackingScreenBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; it is a different object from the trackingScreen
   * field, which bind finds by searching below this root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView bookingConfirmationPayAtEndLayout;

  @NonNull
  public final TextView bookingConfirmationPayAtEndMessage;

  @NonNull
  public final TextView bookingConfirmationPayAtEndTitle;

  @NonNull
  public final MaterialCardView bookingDetailsCard;

  @NonNull
  public final MaterialCardView bookingDetailsDeferredLayout;

  @NonNull
  public final TextView bookingDetailsDeferredMessage;

  @NonNull
  public final TextView bookingDetailsDeferredTitle;

  @NonNull
  public final FrameLayout bookingDetailsFrame;

  /**
   * Declared as a plain View, so bind accepts a view of any class with this id; pill2 and
   * stagesPill are typed the same way.
   */
  @NonNull
  public final View bookingDetailsGradientBackground;

  @NonNull
  public final LinearLayout bookingDetailsRewardsContainer;

  @NonNull
  public final ImageView bookingDetailsRewardsGift;

  @NonNull
  public final TextView bookingDetailsRewardsTxt;

  @NonNull
  public final FrameLayout btnLayout;

  @NonNull
  public final FrameLayout cancelActionBottom;

  @NonNull
  public final FrameLayout cancelActionTop;

  @NonNull
  public final MaterialCardView cancelBottom;

  @NonNull
  public final IconicsImageView cancelIconBottom;

  @NonNull
  public final IconicsImageView cancelIconTop;

  /**
   * The top cancel control is a FloatingButton from the app's controls package, while its
   * counterpart cancelBottom is a MaterialCardView, so code that handles both in one place can use
   * only members their types share.
   */
  @NonNull
  public final FloatingButton cancelTop;

  @NonNull
  public final MaterialCardView cancellationProcessingLayout;

  @NonNull
  public final TextView cancellationProcessingMessage;

  @NonNull
  public final TextView cancellationProcessingTitle;

  /**
   * Not a view but a BookingDetailBinding wrapping the included view with this id; eight fields
   * share this type (cost, date, payInTaxi, payment, promo, time, tip and vehicle), so each row
   * exposes the same set of child fields through its own binding object.
   */
  @NonNull
  public final BookingDetailBinding costDetail;

  @NonNull
  public final BookingDetailBinding dateDetail;

  /**
   * One of four StageBoxBinding fields, with pickupBox, via1Box and via2Box; bind requires all
   * four, so the layout must contain both via boxes for binding to succeed, whatever the screen
   * later does with their visibility.
   */
  @NonNull
  public final StageBoxBinding destinationBox;

  /**
   * driverCardDispatched and driverCardPOB use the same TrackingDriverDetailsBinding type but wrap
   * two separate included views, so each has its own child references and changing one card leaves
   * the other untouched.
   */
  @NonNull
  public final TrackingDriverDetailsBinding driverCardDispatched;

  @NonNull
  public final TrackingDriverDetailsBinding driverCardPOB;

  @NonNull
  public final MaterialCardView footer;

  @NonNull
  public final LinearLayout footerTextLayout;

  @NonNull
  public final ImageView igoLogo;

  @NonNull
  public final MaterialCardView instructionsCard;

  @NonNull
  public final TextView instructionsDescription;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final LinearLayout layoutRef;

  @NonNull
  public final LinearLayout layoutVendor;

  /**
   * myLocation and myLocationIcon are found independently under the root; bind does not check that
   * the icon sits inside the button, only that both ids exist somewhere below the root.
   */
  @NonNull
  public final FloatingButton myLocation;

  @NonNull
  public final IconicsImageView myLocationIcon;

  @NonNull
  public final MaterialCardView payInTaxi;

  @NonNull
  public final BookingDetailBinding payInTaxiDetail;

  @NonNull
  public final TextView payInTaxiMessage;

  @NonNull
  public final TextView payInTaxiTitle;

  @NonNull
  public final BookingDetailBinding paymentDetail;

  @NonNull
  public final StageBoxBinding pickupBox;

  @NonNull
  public final View pill2;

  @NonNull
  public final BookingDetailBinding promoDetail;

  @NonNull
  public final Button rebook;

  @NonNull
  public final MaterialCardView shareBookingBtnBottom;

  /**
   * The share controls follow the same split as the cancel controls: a FloatingButton at the top
   * and a MaterialCardView, shareBookingBtnBottom, at the bottom, each with its own
   * IconicsImageView.
   */
  @NonNull
  public final FloatingButton shareBookingBtnTop;

  @NonNull
  public final IconicsImageView shareBookingIconBottom;

  @NonNull
  public final IconicsImageView shareBookingIconTop;

  /**
   * A TextSwitcher rather than a TextView: text is set on the switcher, which holds its own child
   * text views and swaps between them, so there is no single text value to read back from this
   * field.
   */
  @NonNull
  public final TextSwitcher stageMessageText;

  @NonNull
  public final TextSwitcher stageTitleText;

  @NonNull
  public final MaterialCardView stagesCard;

  @NonNull
  public final View stagesPill;

  @NonNull
  public final BookingDetailBinding timeDetail;

  @NonNull
  public final BookingDetailBinding tipDetail;

  @NonNull
  public final TextView titleVendor;

  /**
   * Found by id below the root like every other field; nothing here checks how it is nested
   * relative to trackingSheet or trackingScreen.
   */
  @NonNull
  public final NestedScrollView trackingLayout;

  @NonNull
  public final FrameLayout trackingScreen;

  @NonNull
  public final CoordinatorLayout trackingSheet;

  /**
   * Wraps the included view whose resource id is tracking_total_price; that view's own children
   * are reached through this binding's fields, not through this class.
   */
  @NonNull
  public final TrackingTotalPriceBinding trackingTotalPrice;

  @NonNull
  public final TextView txtJobId;

  @NonNull
  public final TextView txtJobStatus;

  @NonNull
  public final TextView txtJobTitle;

  @NonNull
  public final TextView txtVendor;

  @NonNull
  public final BookingDetailBinding vehicleDetail;

  @NonNull
  public final StageBoxBinding via1Box;

  @NonNull
  public final StageBoxBinding via2Box;

  /**
   * Reached only from bind, after every lookup has succeeded; it stores each argument as given
   * with no checks, so the non-null guarantee of the fields rests entirely on bind.
   */
  private TrackingScreenBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView bookingConfirmationPayAtEndLayout,
      @NonNull TextView bookingConfirmationPayAtEndMessage,
      @NonNull TextView bookingConfirmationPayAtEndTitle,
      @NonNull MaterialCardView bookingDetailsCard,
      @NonNull MaterialCardView bookingDetailsDeferredLayout,
      @NonNull TextView bookingDetailsDeferredMessage, @NonNull TextView bookingDetailsDeferredTitle,
      @NonNull FrameLayout bookingDetailsFrame, @NonNull View bookingDetailsGradientBackground,
      @NonNull LinearLayout bookingDetailsRewardsContainer,
      @NonNull ImageView bookingDetailsRewardsGift, @NonNull TextView bookingDetailsRewardsTxt,
      @NonNull FrameLayout btnLayout, @NonNull FrameLayout cancelActionBottom,
      @NonNull FrameLayout cancelActionTop, @NonNull MaterialCardView cancelBottom,
      @NonNull IconicsImageView cancelIconBottom, @NonNull IconicsImageView cancelIconTop,
      @NonNull FloatingButton cancelTop, @NonNull MaterialCardView cancellationProcessingLayout,
      @NonNull TextView cancellationProcessingMessage, @NonNull TextView cancellationProcessingTitle,
      @NonNull BookingDetailBinding costDetail, @NonNull BookingDetailBinding dateDetail,
      @NonNull StageBoxBinding destinationBox,
      @NonNull TrackingDriverDetailsBinding driverCardDispatched,
      @NonNull TrackingDriverDetailsBinding driverCardPOB, @NonNull MaterialCardView footer,
      @NonNull LinearLayout footerTextLayout, @NonNull ImageView igoLogo,
      @NonNull MaterialCardView instructionsCard, @NonNull TextView instructionsDescription,
      @NonNull TextView instructionsLabel, @NonNull LinearLayout layoutRef,
      @NonNull LinearLayout layoutVendor, @NonNull FloatingButton myLocation,
      @NonNull IconicsImageView myLocationIcon, @NonNull MaterialCardView payInTaxi,
      @NonNull BookingDetailBinding payInTaxiDetail, @NonNull TextView payInTaxiMessage,
      @NonNull TextView payInTaxiTitle, @NonNull BookingDetailBinding paymentDetail,
      @NonNull StageBoxBinding pickupBox, @NonNull View pill2,
      @NonNull BookingDetailBinding promoDetail, @NonNull Button rebook,
      @NonNull MaterialCardView shareBookingBtnBottom, @NonNull FloatingButton shareBookingBtnTop,
      @NonNull IconicsImageView shareBookingIconBottom,
      @NonNull IconicsImageView shareBookingIconTop, @NonNull TextSwitcher stageMessageText,
      @NonNull TextSwitcher stageTitleText, @NonNull MaterialCardView stagesCard,
      @NonNull View stagesPill, @NonNull BookingDetailBinding timeDetail,
      @NonNull BookingDetailBinding tipDetail, @NonNull TextView titleVendor,
      @NonNull NestedScrollView trackingLayout, @NonNull FrameLayout trackingScreen,
      @NonNull CoordinatorLayout trackingSheet, @NonNull TrackingTotalPriceBinding trackingTotalPrice,
      @NonNull TextView txtJobId, @NonNull TextView txtJobStatus, @NonNull TextView txtJobTitle,
      @NonNull TextView txtVendor, @NonNull BookingDetailBinding vehicleDetail,
      @NonNull StageBoxBinding via1Box, @NonNull StageBoxBinding via2Box) {
    this.rootView = rootView;
    this.bookingConfirmationPayAtEndLayout = bookingConfirmationPayAtEndLayout;
    this.bookingConfirmationPayAtEndMessage = bookingConfirmationPayAtEndMessage;
    this.bookingConfirmationPayAtEndTitle = bookingConfirmationPayAtEndTitle;
    this.bookingDetailsCard = bookingDetailsCard;
    this.bookingDetailsDeferredLayout = bookingDetailsDeferredLayout;
    this.bookingDetailsDeferredMessage = bookingDetailsDeferredMessage;
    this.bookingDetailsDeferredTitle = bookingDetailsDeferredTitle;
    this.bookingDetailsFrame = bookingDetailsFrame;
    this.bookingDetailsGradientBackground = bookingDetailsGradientBackground;
    this.bookingDetailsRewardsContainer = bookingDetailsRewardsContainer;
    this.bookingDetailsRewardsGift = bookingDetailsRewardsGift;
    this.bookingDetailsRewardsTxt = bookingDetailsRewardsTxt;
    this.btnLayout = btnLayout;
    this.cancelActionBottom = cancelActionBottom;
    this.cancelActionTop = cancelActionTop;
    this.cancelBottom = cancelBottom;
    this.cancelIconBottom = cancelIconBottom;
    this.cancelIconTop = cancelIconTop;
    this.cancelTop = cancelTop;
    this.cancellationProcessingLayout = cancellationProcessingLayout;
    this.cancellationProcessingMessage = cancellationProcessingMessage;
    this.cancellationProcessingTitle = cancellationProcessingTitle;
    this.costDetail = costDetail;
    this.dateDetail = dateDetail;
    this.destinationBox = destinationBox;
    this.driverCardDispatched = driverCardDispatched;
    this.driverCardPOB = driverCardPOB;
    this.footer = footer;
    this.footerTextLayout = footerTextLayout;
    this.igoLogo = igoLogo;
    this.instructionsCard = instructionsCard;
    this.instructionsDescription = instructionsDescription;
    this.instructionsLabel = instructionsLabel;
    this.layoutRef = layoutRef;
    this.layoutVendor = layoutVendor;
    this.myLocation = myLocation;
    this.myLocationIcon = myLocationIcon;
    this.payInTaxi = payInTaxi;
    this.payInTaxiDetail = payInTaxiDetail;
    this.payInTaxiMessage = payInTaxiMessage;
    this.payInTaxiTitle = payInTaxiTitle;
    this.paymentDetail = paymentDetail;
    this.pickupBox = pickupBox;
    this.pill2 = pill2;
    this.promoDetail = promoDetail;
    this.rebook = rebook;
    this.shareBookingBtnBottom = shareBookingBtnBottom;
    this.shareBookingBtnTop = shareBookingBtnTop;
    this.shareBookingIconBottom = shareBookingIconBottom;
    this.shareBookingIconTop = shareBookingIconTop;
    this.stageMessageText = stageMessageText;
    this.stageTitleText = stageTitleText;
    this.stagesCard = stagesCard;
    this.stagesPill = stagesPill;
    this.timeDetail = timeDetail;
    this.tipDetail = tipDetail;
    this.titleVendor = titleVendor;
    this.trackingLayout = trackingLayout;
    this.trackingScreen = trackingScreen;
    this.trackingSheet = trackingSheet;
    this.trackingTotalPrice = trackingTotalPrice;
    this.txtJobId = txtJobId;
    this.txtJobStatus = txtJobStatus;
    this.txtJobTitle = txtJobTitle;
    this.txtVendor = txtVendor;
    this.vehicleDetail = vehicleDetail;
    this.via1Box = via1Box;
    this.via2Box = via2Box;
  }

  /**
   * Returns the same root object for the whole life of the binding; the FrameLayout return type
   * narrows ViewBinding's View return, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the addView branch is skipped and the null
    // parent is never dereferenced; the root gets no layout parameters from a parent and the
    // caller has to place it.
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the layout is inflated against it so the root receives layout parameters
   * generated by that parent, while attaching is decided by attachToParent alone.
   */
  @NonNull
  public static TrackingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent, not the
    // layout's root, when it attaches; attaching separately below keeps the value passed to bind
    // the layout's own root.
    View root = inflater.inflate(R.layout.tracking_screen, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly; the
    // root is added before bind runs, so if an id is missing the exception is thrown with the root
    // already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so inflating and binding an existing tree go through the
    // same checks.
    return bind(root);
  }

  /**
   * Requires rootView to be a FrameLayout with every id below present among its descendants; the
   * cast to FrameLayout happens only at the constructor call, so a root of another class fails
   * with ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static TrackingScreenBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so when a lookup yields null and
    // control breaks out, the code after the block reports exactly that id.
    int id;
    // The labeled block gives every failed lookup one exit: break missingId jumps past the return
    // to the error code after the block, while success leaves through the return, so the throw is
    // reached only on failure.
    missingId: {
      // Lookups run in the order of the field names, sorted with uppercase before lowercase
      // (cancelTop comes before cancellationProcessingLayout), and that order decides which id is
      // reported when several are absent.
      id = R.id.bookingConfirmationPayAtEndLayout;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself, and returns null when no view has the id; the result is cast to the declared type
      // on assignment, so a view of another class with this id fails with ClassCastException
      // instead of the missing-id message.
      MaterialCardView bookingConfirmationPayAtEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndLayout == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndMessage;
      TextView bookingConfirmationPayAtEndMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndMessage == null) {
        break missingId;
      }

      id = R.id.bookingConfirmationPayAtEndTitle;
      TextView bookingConfirmationPayAtEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingConfirmationPayAtEndTitle == null) {
        break missingId;
      }

      id = R.id.bookingDetailsCard;
      MaterialCardView bookingDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsCard == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredLayout;
      MaterialCardView bookingDetailsDeferredLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredLayout == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredMessage;
      TextView bookingDetailsDeferredMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredMessage == null) {
        break missingId;
      }

      id = R.id.bookingDetailsDeferredTitle;
      TextView bookingDetailsDeferredTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsDeferredTitle == null) {
        break missingId;
      }

      id = R.id.bookingDetailsFrame;
      FrameLayout bookingDetailsFrame = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsFrame == null) {
        break missingId;
      }

      id = R.id.bookingDetailsGradientBackground;
      View bookingDetailsGradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsGradientBackground == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsContainer;
      LinearLayout bookingDetailsRewardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsContainer == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsGift;
      ImageView bookingDetailsRewardsGift = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsGift == null) {
        break missingId;
      }

      id = R.id.bookingDetailsRewardsTxt;
      TextView bookingDetailsRewardsTxt = ViewBindings.findChildViewById(rootView, id);
      if (bookingDetailsRewardsTxt == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      FrameLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancelActionBottom;
      FrameLayout cancelActionBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionBottom == null) {
        break missingId;
      }

      id = R.id.cancelActionTop;
      FrameLayout cancelActionTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelActionTop == null) {
        break missingId;
      }

      id = R.id.cancelBottom;
      MaterialCardView cancelBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelBottom == null) {
        break missingId;
      }

      id = R.id.cancelIconBottom;
      IconicsImageView cancelIconBottom = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconBottom == null) {
        break missingId;
      }

      id = R.id.cancelIconTop;
      IconicsImageView cancelIconTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelIconTop == null) {
        break missingId;
      }

      id = R.id.cancelTop;
      FloatingButton cancelTop = ViewBindings.findChildViewById(rootView, id);
      if (cancelTop == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingLayout;
      MaterialCardView cancellationProcessingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingLayout == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingMessage;
      TextView cancellationProcessingMessage = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingMessage == null) {
        break missingId;
      }

      id = R.id.cancellationProcessingTitle;
      TextView cancellationProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancellationProcessingTitle == null) {
        break missingId;
      }

      id = R.id.costDetail;
      // An included layout is looked up as a plain View because its root type belongs to that
      // layout; this method only checks that it is present.
      View costDetail = ViewBindings.findChildViewById(rootView, id);
      if (costDetail == null) {
        break missingId;
      }
      // The included view is handed to the included layout's own bind; any exception that nested
      // bind throws propagates from here unchanged instead of passing through the missingId exit.
      BookingDetailBinding costDetailBinding = BookingDetailBinding.bind(costDetail);

      id = R.id.dateDetail;
      View dateDetail = ViewBindings.findChildViewById(rootView, id);
      if (dateDetail == null) {
        break missingId;
      }
      BookingDetailBinding dateDetailBinding = BookingDetailBinding.bind(dateDetail);

      id = R.id.destinationBox;
      View destinationBox = ViewBindings.findChildViewById(rootView, id);
      if (destinationBox == null) {
        break missingId;
      }
      StageBoxBinding destinationBoxBinding = StageBoxBinding.bind(destinationBox);

      id = R.id.driverCardDispatched;
      View driverCardDispatched = ViewBindings.findChildViewById(rootView, id);
      if (driverCardDispatched == null) {
        break missingId;
      }
      // Each driver card gets its own bind call on its own view, so the two resulting bindings
      // share no view objects.
      TrackingDriverDetailsBinding driverCardDispatchedBinding = TrackingDriverDetailsBinding.bind(driverCardDispatched);

      id = R.id.driverCardPOB;
      View driverCardPOB = ViewBindings.findChildViewById(rootView, id);
      if (driverCardPOB == null) {
        break missingId;
      }
      TrackingDriverDetailsBinding driverCardPOBBinding = TrackingDriverDetailsBinding.bind(driverCardPOB);

      id = R.id.footer;
      MaterialCardView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerTextLayout;
      LinearLayout footerTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerTextLayout == null) {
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

      id = R.id.instructionsDescription;
      TextView instructionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (instructionsDescription == null) {
        break missingId;
      }

      id = R.id.instructionsLabel;
      TextView instructionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.layoutRef;
      LinearLayout layoutRef = ViewBindings.findChildViewById(rootView, id);
      if (layoutRef == null) {
        break missingId;
      }

      id = R.id.layoutVendor;
      LinearLayout layoutVendor = ViewBindings.findChildViewById(rootView, id);
      if (layoutVendor == null) {
        break missingId;
      }

      id = R.id.myLocation;
      FloatingButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.myLocationIcon;
      IconicsImageView myLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (myLocationIcon == null) {
        break missingId;
      }

      id = R.id.payInTaxi;
      MaterialCardView payInTaxi = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxi == null) {
        break missingId;
      }

      id = R.id.payInTaxiDetail;
      View payInTaxiDetail = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxiDetail == null) {
        break missingId;
      }
      BookingDetailBinding payInTaxiDetailBinding = BookingDetailBinding.bind(payInTaxiDetail);

      id = R.id.payInTaxiMessage;
      TextView payInTaxiMessage = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxiMessage == null) {
        break missingId;
      }

      id = R.id.payInTaxiTitle;
      TextView payInTaxiTitle = ViewBindings.findChildViewById(rootView, id);
      if (payInTaxiTitle == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      View paymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetail == null) {
        break missingId;
      }
      BookingDetailBinding paymentDetailBinding = BookingDetailBinding.bind(paymentDetail);

      id = R.id.pickupBox;
      View pickupBox = ViewBindings.findChildViewById(rootView, id);
      if (pickupBox == null) {
        break missingId;
      }
      StageBoxBinding pickupBoxBinding = StageBoxBinding.bind(pickupBox);

      // Any view class satisfies this lookup, since the variable is a plain View; only a missing
      // id can stop binding here.
      id = R.id.pill2;
      View pill2 = ViewBindings.findChildViewById(rootView, id);
      if (pill2 == null) {
        break missingId;
      }

      id = R.id.promoDetail;
      View promoDetail = ViewBindings.findChildViewById(rootView, id);
      if (promoDetail == null) {
        break missingId;
      }
      BookingDetailBinding promoDetailBinding = BookingDetailBinding.bind(promoDetail);

      id = R.id.rebook;
      Button rebook = ViewBindings.findChildViewById(rootView, id);
      if (rebook == null) {
        break missingId;
      }

      id = R.id.shareBookingBtnBottom;
      MaterialCardView shareBookingBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingBtnBottom == null) {
        break missingId;
      }

      id = R.id.shareBookingBtnTop;
      FloatingButton shareBookingBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingBtnTop == null) {
        break missingId;
      }

      id = R.id.shareBookingIconBottom;
      IconicsImageView shareBookingIconBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingIconBottom == null) {
        break missingId;
      }

      id = R.id.shareBookingIconTop;
      IconicsImageView shareBookingIconTop = ViewBindings.findChildViewById(rootView, id);
      if (shareBookingIconTop == null) {
        break missingId;
      }

      id = R.id.stageMessageText;
      // Here the cast on assignment needs a TextSwitcher; a plain TextView carrying this id would
      // pass findChildViewById and then fail on assignment.
      TextSwitcher stageMessageText = ViewBindings.findChildViewById(rootView, id);
      if (stageMessageText == null) {
        break missingId;
      }

      id = R.id.stageTitleText;
      TextSwitcher stageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (stageTitleText == null) {
        break missingId;
      }

      id = R.id.stagesCard;
      MaterialCardView stagesCard = ViewBindings.findChildViewById(rootView, id);
      if (stagesCard == null) {
        break missingId;
      }

      id = R.id.stagesPill;
      View stagesPill = ViewBindings.findChildViewById(rootView, id);
      if (stagesPill == null) {
        break missingId;
      }

      id = R.id.timeDetail;
      View timeDetail = ViewBindings.findChildViewById(rootView, id);
      if (timeDetail == null) {
        break missingId;
      }
      BookingDetailBinding timeDetailBinding = BookingDetailBinding.bind(timeDetail);

      // The resource id is tip_detail in snake case while the field is tipDetail; renaming the id
      // in the layout stops this R reference from compiling rather than failing at run time.
      id = R.id.tip_detail;
      View tipDetail = ViewBindings.findChildViewById(rootView, id);
      if (tipDetail == null) {
        break missingId;
      }
      BookingDetailBinding tipDetailBinding = BookingDetailBinding.bind(tipDetail);

      id = R.id.titleVendor;
      TextView titleVendor = ViewBindings.findChildViewById(rootView, id);
      if (titleVendor == null) {
        break missingId;
      }

      id = R.id.trackingLayout;
      NestedScrollView trackingLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackingLayout == null) {
        break missingId;
      }

      // Because the search starts below the root, this FrameLayout is a descendant distinct from
      // rootView; a layout whose root element itself carries this id would not satisfy this
      // lookup.
      id = R.id.trackingScreen;
      FrameLayout trackingScreen = ViewBindings.findChildViewById(rootView, id);
      if (trackingScreen == null) {
        break missingId;
      }

      id = R.id.trackingSheet;
      CoordinatorLayout trackingSheet = ViewBindings.findChildViewById(rootView, id);
      if (trackingSheet == null) {
        break missingId;
      }

      // As with tip_detail, the underscored resource name differs from the camel-case field it
      // fills, trackingTotalPrice.
      id = R.id.tracking_total_price;
      View trackingTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (trackingTotalPrice == null) {
        break missingId;
      }
      TrackingTotalPriceBinding trackingTotalPriceBinding = TrackingTotalPriceBinding.bind(trackingTotalPrice);

      id = R.id.txtJobId;
      TextView txtJobId = ViewBindings.findChildViewById(rootView, id);
      if (txtJobId == null) {
        break missingId;
      }

      id = R.id.txtJobStatus;
      TextView txtJobStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtJobStatus == null) {
        break missingId;
      }

      id = R.id.txtJobTitle;
      TextView txtJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtJobTitle == null) {
        break missingId;
      }

      id = R.id.txtVendor;
      TextView txtVendor = ViewBindings.findChildViewById(rootView, id);
      if (txtVendor == null) {
        break missingId;
      }

      id = R.id.vehicleDetail;
      View vehicleDetail = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetail == null) {
        break missingId;
      }
      BookingDetailBinding vehicleDetailBinding = BookingDetailBinding.bind(vehicleDetail);

      id = R.id.via1Box;
      View via1Box = ViewBindings.findChildViewById(rootView, id);
      if (via1Box == null) {
        break missingId;
      }
      StageBoxBinding via1BoxBinding = StageBoxBinding.bind(via1Box);

      // via2Box is the last lookup; reaching the return below means every required id was found.
      id = R.id.via2Box;
      View via2Box = ViewBindings.findChildViewById(rootView, id);
      if (via2Box == null) {
        break missingId;
      }
      StageBoxBinding via2BoxBinding = StageBoxBinding.bind(via2Box);

      // Arguments must follow the constructor's parameter order exactly; many neighbouring
      // parameters share a type, so swapping two TextView or BookingDetailBinding arguments would
      // still compile and silently bind the wrong views.
      return new TrackingScreenBinding((FrameLayout) rootView, bookingConfirmationPayAtEndLayout,
          bookingConfirmationPayAtEndMessage, bookingConfirmationPayAtEndTitle, bookingDetailsCard,
          bookingDetailsDeferredLayout, bookingDetailsDeferredMessage, bookingDetailsDeferredTitle,
          bookingDetailsFrame, bookingDetailsGradientBackground, bookingDetailsRewardsContainer,
          bookingDetailsRewardsGift, bookingDetailsRewardsTxt, btnLayout, cancelActionBottom,
          cancelActionTop, cancelBottom, cancelIconBottom, cancelIconTop, cancelTop,
          cancellationProcessingLayout, cancellationProcessingMessage, cancellationProcessingTitle,
          costDetailBinding, dateDetailBinding, destinationBoxBinding, driverCardDispatchedBinding,
          driverCardPOBBinding, footer, footerTextLayout, igoLogo, instructionsCard,
          instructionsDescription, instructionsLabel, layoutRef, layoutVendor, myLocation,
          myLocationIcon, payInTaxi, payInTaxiDetailBinding, payInTaxiMessage, payInTaxiTitle,
          paymentDetailBinding, pickupBoxBinding, pill2, promoDetailBinding, rebook,
          shareBookingBtnBottom, shareBookingBtnTop, shareBookingIconBottom, shareBookingIconTop,
          stageMessageText, stageTitleText, stagesCard, stagesPill, timeDetailBinding,
          tipDetailBinding, titleVendor, trackingLayout, trackingScreen, trackingSheet,
          trackingTotalPriceBinding, txtJobId, txtJobStatus, txtJobTitle, txtVendor,
          vehicleDetailBinding, via1BoxBinding, via2BoxBinding);
    }
    // Only the first missing view in lookup order is reported. If several ids were removed from
    // the layout, they surface one at a time on later runs. getResourceName gives the full
    // "package:type/entry" form, for example "com.ralvirex.premiumapp3:id/footer" when the footer
    // card is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name; a NullPointerException
    // is thrown though nothing was dereferenced here, so code that catches a missing view has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
