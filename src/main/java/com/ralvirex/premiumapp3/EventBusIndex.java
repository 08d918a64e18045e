/*
 * Builds a fixed table that tells the EventBus library, for each listed subscriber class, which of
 * its methods receive which event types, so the bus can find them without scanning that class by
 * reflection. A static initialiser fills one shared map through putIndex, keyed by subscriber
 * class, and nothing else in the class writes to it. When the bus registers an object it calls
 * getSubscriberInfo with a class; a hit yields the listed method names, event types and thread
 * modes, and a miss returns null. Every entry must match a real method of the named class that
 * takes that event type as its only parameter.
 */
package com.ralvirex.premiumapp3;

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE;
import com.ralvirex.premiumapp3.events.EVENT_INSETS;
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED;
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements SubscriberInfoIndex so an instance can be given to the EventBus builder as an index.
 * Instances hold no fields of their own, so every instance reads the same static map.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, not by event type, so one event type such as
     * EVENT_LOG_OUT appears under many keys. A lookup for a subclass of a listed class misses
     * unless that subclass has its own entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Plain HashMap with no synchronisation. It is written only during class initialisation,
        // and the JVM makes writes made in a static initialiser visible to every thread that later
        // uses the class, so readers in getSubscriberInfo see the full table.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every entry passes true as the SimpleSubscriberInfo superclass-check flag and lists
        // methods as a name plus an event type. The two-argument SubscriberMethodInfo form leaves
        // thread mode at POSTING, priority at zero and sticky off, so these handlers run on
        // whichever thread posts the event and never receive an event posted before registration.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
        }));

        // The two handle overloads are told apart only by parameter type. The bus resolves each
        // one as the class's declared method with that name and that single parameter type, so
        // renaming a method or changing its parameter without changing this entry makes
        // registration throw an EventBusException instead of silently skipping the handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.SettingsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetBlobPreference.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.AppPreferences.class),
        }));

        // Mixes request types from the feed package with EVENT_ classes. The bus routes purely on
        // the class of the posted object, so posting a GetMyProfile instance reaches this handler
        // in the same way that posting an EVENT_ object does.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ProfileController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.LegacyLogin.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetMyProfile.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.CheckForceUpdate.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.UploadPassengerImage.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // SearchBestOffer is also listed under CheckSearchBestOfferCache, PlaceBookingController,
        // LoyaltyController and PromotionController, so one post of that type reaches every
        // registered instance of all five classes. With priority left at the default, their call
        // order follows registration order, not the order of entries here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.BookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SearchBestOffer.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetBookingVendor.class),
        }));

        // EVENT_PAYMENT_METHODS_UPDATED is listed under ten classes in this table. None of these
        // entries are sticky, so a view model that registers after the post does not get the
        // update.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
        }));

        // Cache-check classes subscribe to the same request type as the object they check. Each
        // such entry in this table lists exactly one handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetTravelProgramsCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetTravelPrograms.class),
        }));

        // Has no EVENT_LOG_OUT or EVENT_INITIALISE handler, unlike most controllers here, so
        // posting those events does not reach this class through this entry.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.TrackingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.AppCancelBooking.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetBookingRoute.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetCarDetails.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetCarLocation.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.ReleaseBooking.class),
        }));

        // The PayPal token events are written with their full names although they are also
        // imported. Both forms name the same class, so both reach the same subscribers. The only
        // other entry for EVENT_STRIPE_TAKE_PAYMENT is none: this is its sole handler in the
        // table.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PaymentController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.PayAtEnd.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.TakePayPalPayment.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.CheckTransactionStatus.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.CheckOrderStatus.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_STRIPE_TAKE_PAYMENT.class),
        }));

        // A single handler for one card-saving request. A post of that type reaches only this
        // class among those listed here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.MyPosController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken.class),
        }));

        // Takes both the response and the error event of a profile save, so either outcome reaches
        // this view model. EVENT_SAVE_PROFILE_RESPONSE also reaches DrawerViewModel, but the error
        // event reaches only this class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR.class),
        }));

        // GetLoyaltyTransactions is also handled by LoyaltyController, so one post of that request
        // reaches both classes when both are registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions.class),
        }));

        // Success and error for loyalty card transactions are paired here, as they are under
        // BookingConfirmationFragment, RewardsFragment and ApplyRewardFragment. All five of these
        // classes see the same result when registered together.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
        }));

        // Both handlers are named handle and differ only in event type. Map-move events for the
        // meeting point are separate classes from EVENT_MAP_MOVE, so this class does not receive
        // the general map-move posts.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_MEETING_POINT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MEETING_POINT_CLICKED.class),
        }));

        // EVENT_CONNECTIVITY_CHECK is also handled by MainActivity. Both run on the posting
        // thread, since neither entry names a thread mode.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BadNetworkViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK.class),
        }));

        // handleEventInset is a separately named method for EVENT_INSETS, while the other nine
        // handlers are named handle. The string must be the exact declared method name. Every
        // entry for EVENT_INSETS in this table uses handleEventInset.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
        }));

        // Takes the show, dismiss and text progress events on the posting thread. MainActivity
        // also takes show and dismiss, so a single post of either reaches both when both are
        // registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.LoadingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW_SHOW.class),
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW_DISMISS.class),
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_TEXT.class),
        }));

        // The second of five subscribers to SearchBestOffer. Its place in the table has no effect
        // on when it runs relative to the controllers that take the same type.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SearchBestOffer.class),
        }));

        // One handler for SaveCreditCard. No other entry in the table lists that request type.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.CustomPayController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SaveCreditCard.class),
        }));

        // EVENT_LOG_OUT is listed under fourteen classes and EVENT_INITIALISE under thirteen, with
        // EventController taking only the first. A post of either reaches every registered listed
        // instance on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ServiceController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // This is the first three-argument entry. ThreadMode.MAIN makes the bus call the handler
        // on the Android main thread, directly when the post comes from the main thread and queued
        // there when it comes from any other thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LoadingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.class, ThreadMode.MAIN),
        }));

        // Takes two booking-list requests alongside the log-out and initialise pair. The requests
        // are told apart from each other only by class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.BookingListController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetAppBookingById.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetAppBookingListForUser.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // EVENT_SCREEN_POSITION is also handled by PlaceBookingViewModel, PickupChoiceViewModel
        // and BookingViewModel. All four receive each post while registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.AwaitingDriverViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_ZOOM.class),
        }));

        // EVENT_BOOKING_UPDATE is written here by full name and under BookingViewModel by its
        // import. It is the same class, so both view models receive the same posts.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.VehicleDetailViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR.class),
        }));

        // EVENT_PERMISSION_ACTION_REQUEST is listed under five classes in this table: this one,
        // LocationController, CurrentLocationViewModel, MapViewModel and HailToAppController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST.class),
        }));

        // Takes both the response and the error from a booking-status check, along with the
        // payment state and user message events. EVENT_CHECK_BOOKING_STATUS_ERROR also reaches
        // PayAtEndViewModel and MainActivity.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PlaceBookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SearchBestOffer.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.AppConfirmOffer.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // Takes insets through handleEventInset and the loyalty transaction outcome through two
        // handle overloads.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.RewardsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
        }));

        // A single screen-position handler. This view model gets no other events through this
        // index.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PlaceBookingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION.class),
        }));

        // Takes two request types. UpdatePassengerCreditCard is listed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.TalroNoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.UpdatePassengerCreditCard.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken.class),
        }));

        // Mixes the general save-card events with one that is specific to this wallet.
        // EVENT_SHOW_DEFAULT_PAYMENT_DIALOG is written by full name here but imported elsewhere;
        // it is the same class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ADDED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
        }));

        // Takes only the log-out and initialise pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ImageController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // Thirteen handlers, all on the posting thread. A post made from a background thread for,
        // say, EVENT_GET_CAR_LOCATION runs its handler on that background thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.TrackingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED.class),
        }));

        // One cache-check handler for GetGoogleRoute. No other class in this table lists that
        // request.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetGoogleRoute.class),
        }));

        // Takes both the response and the error for the user's booking list. It also takes the
        // list-updated and cancellation events.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BookingListViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
        }));

        // Takes both the success and the error of the booking-status check, as
        // PlaceBookingController and MainActivity also do, along with the payment-type change and
        // payment-complete events.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
        }));

        // The three Opayo request types are each handled only by this controller among the entries
        // listed.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.OpayoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.CreateOpayoSessionKey.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SaveOpayoCreditCard.class),
        }));

        // Adds the permission request to the usual log-out and initialise pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LocationController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST.class),
        }));

        // Nine handlers covering the token, save, approval, default-payment and completion events
        // for a PayPal account. A post of EVENT_GET_PAYPAL_TOKEN_SUCCESS also reaches
        // PaymentController and AddCardController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_ACCOUNT_FAILED.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_ACCOUNT_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
        }));

        // SubscriberExceptionEvent is posted by EventBus itself when another handler throws, if
        // the bus is set to send it, which is the default. If this handler throws in turn, the bus
        // logs the failure rather than posting another exception event.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.CrashlyticsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", org.greenrobot.eventbus.SubscriberExceptionEvent.class),
        }));

        // Takes only EVENT_LOG_OUT. It is the one class in the log-out group without an
        // EVENT_INITIALISE handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.EventController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
        }));

        // Takes the added and error events for account saving, plus the three default-payment
        // events shared with the other add-payment view models.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
        }));

        // GetVehicleMarkers also reaches VehicleController, so the cache check and the controller
        // both see each post of that request.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetVehicleMarkersCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetVehicleMarkers.class),
        }));

        // EVENT_UPLOAD_PASSENGER_IMAGE_ERROR also reaches UserProfileViewModel and
        // DrawerViewModel, so an upload failure reaches all three classes.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
        }));

        // Keyed to the base class itself. When the bus registers a subclass, it looks up each
        // class up the hierarchy by exact class, so this entry supplies these two inherited
        // handlers once the walk reaches BaseViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BaseViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED.class),
        }));

        // Takes the payment state, messages, payment completion and method updates, plus the
        // log-out and initialise pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PayAtEndController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // EVENT_ADDRESS_SET is also handled by BookingViewModel, AddAddressViewModel and
        // UpdateAddressViewModel. All four receive each post while registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET.class),
        }));

        // Eight handlers. EVENT_BOOKING_UPDATE is written here through its import and under
        // VehicleDetailViewModel by full name; both name the same class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BookingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_BOOKING_UPDATE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CAP_VEHICLE_SPECIFICATIONS_ERROR.class),
        }));

        // EVENT_COUNTRY_CODES_READY is also listed under BaseAuthController and AddCardController.
        // Each of those classes has its own key, so the bus looks up each one separately.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.registration.LoginController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY.class),
        }));

        // The handler order differs from RewardsFragment, with insets listed second. Order within
        // an entry does not set call order, because each handler takes a different event type.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
        }));

        // Fourteen handlers, the most in any entry here. A typo in one event class name would
        // break only that line's handler lookup, yet it would still fail registration for the
        // whole class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.registration.AddCardController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
        }));

        // GetBookingVendor also reaches BookingController, so both the cache check and the
        // controller see each post of that request.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetBookingVendorCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetBookingVendor.class),
        }));

        // Takes only the driver bitmap event. The same event also reaches TrackingViewModel,
        // PayAtEndViewModel and AwaitingDriverController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED.class),
        }));

        // Handles both SearchBestOffer and GetLoyaltyTransactions, along with the log-out and
        // initialise pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LoyaltyController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SearchBestOffer.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // A single SearchBestOffer handler. It is the fifth class that subscribes to that request.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PromotionController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SearchBestOffer.class),
        }));

        // GetCapVehicleSpecifications also reaches VehicleController, so both classes see each
        // post of that request.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetCapVehicleSpecificationsCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications.class),
        }));

        // Takes the permission request, the payment completion and update events, and the payment
        // state. It has no log-out handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.HailToAppController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE.class),
        }));

        // handleState runs on the main thread. This is the only entry that uses that method name,
        // so the named method must exist with exactly that spelling.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleState", com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // A single handler for the promotion search response.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PromotionViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE.class),
        }));

        // Thirteen map-related handlers, all on the posting thread. Work that touches the map from
        // these handlers runs on whichever thread made the post.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.MapViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION.class),
        }));

        // A one-handler entry for the country codes event, keyed to this base class separately
        // from LoginController and AddCardController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.registration.BaseAuthController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY.class),
        }));

        // Takes only EVENT_ADDRESS_SET, like UpdateAddressViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET.class),
        }));

        // Takes only EVENT_MAP_MOVE. That event is also listed under TrackingViewModel,
        // CurrentLocationViewModel, BookingViewModel, VehicleController and
        // LocationPickerFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.ConfirmPickupViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE.class),
        }));

        // Twelve handlers. Only the toast show, toast hide and action-bar title handlers are
        // forced onto the main thread; the other nine run on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.activities.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_READY.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.class, ThreadMode.MAIN),
        }));

        // The show handler runs on the main thread, but the hide handler uses the default POSTING
        // mode. A hide posted from a background thread therefore runs off the main thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG.class),
        }));

        // Takes the same four add-and-default-payment events as the other card view models, minus
        // any error event for card saving.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
        }));

        // Eleven handlers, nine of them PayPal request types from the feed.paypal package, plus
        // the log-out and initialise pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.PayPalController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.GetPayPalOAuthToken.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.SavePayPalCreditCard.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.SavePayPayCreditCardUsingToken.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.CheckPayPalCreditCard.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalCreditCard.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccount.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.CheckPayPalAccount.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalAccount.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccountUsingToken.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // A single screen-position handler, as in PlaceBookingViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PickupChoiceViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION.class),
        }));

        // Takes the cancellation response and both bitmap events.
        // EVENT_BOOKING_CANCELLATION_RESPONSE is written by full name here and through its import
        // elsewhere; it is the same class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.AwaitingDriverController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED.class),
        }));

        // Handles five wallet request types besides the log-out and initialise pair. Each of these
        // request types is listed under no other class here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.WalletController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetMyWallet.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.ValidateAccount.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.SaveAccount.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.DeletePaymentMethod.class),
        }));

        // Takes the user message and the booking-status response. It does not take the matching
        // error event.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
        }));

        // Takes only the map padding update, which MapViewModel also receives.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.MeetingPointMapViewChildFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING.class),
        }));

        // Takes two feed requests that also reach their cache-check classes, three map events, and
        // the log-out and initialise pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.VehicleController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetCapVehicleSpecifications.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.feed.GetVehicleMarkers.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // Takes the map move through handle and the insets through handleEventInset.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Takes both the response and the error of a passenger image upload, plus the two profile
        // image events.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
        }));

        // Seven handlers, several shared with UserProfileViewModel, so a profile image post
        // reaches both view models while they are registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.DrawerViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE.class),
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED.class),
        }));

        // Takes only EVENT_ADDRESS_SET.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET.class),
        }));

    }

    /**
     * Used only by the static initialiser. It keys each entry by the class given to that entry's
     * SimpleSubscriberInfo.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any earlier value for the same key. A second putIndex for a class
        // would therefore drop the first method list rather than merging the two.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by the bus with the class being registered, and again for each superclass it walks up
     * to. It does an exact-class lookup with no search through the class hierarchy.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // HashMap accepts a null key, so a null argument returns null here instead of throwing.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A null result tells the bus that this index has no entry. Under default settings it then
        // finds that class's handlers by reflection instead.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
