/*
 * Drives MainActivity's screen changes: fragments are built through the fragment manager's
 * factory, given their arguments, then pushed onto the back stack or set as a root after the stack
 * is emptied, with each transaction run on the UI thread and committed allowing state loss. Each
 * back-stack entry is named with the fragment's simple class name, so the pop helpers and
 * hasFragmentByTag find screens by that name, and flows hand such names on as pop-to tags. Dialog
 * fragments are shown once per tag, message dialogs go out as EVENT_UI_SHOW_MESSAGE_DIALOG, and
 * outside intents fall back or are logged when no app takes them. activity must be set before any
 * call.
 */
package com.ralvirex.premiumapp3.services

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.CallBookingDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.FavouriteReminderDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.MissingCardsDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.TermsUpdateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment
import com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment
import com.ralvirex.premiumapp3.ui.fragments.AwaitingDriverFragment
import com.ralvirex.premiumapp3.ui.fragments.BadNetworkFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.DriverNoteFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment
import com.ralvirex.premiumapp3.ui.fragments.MinimumRequirementsFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.PickupChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.PromoChoiceFragment
import com.ralvirex.premiumapp3.ui.fragments.PromotionFragment
import com.ralvirex.premiumapp3.ui.fragments.RewardsFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment
import com.ralvirex.premiumapp3.ui.fragments.StageLocationPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.TrackingFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramFragment
import com.ralvirex.premiumapp3.ui.fragments.TravelProgramQuestionsFragment
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.VehicleDetailsFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.AllDoneFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.InTaxiFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.PaymentSummaryFragment
import com.ralvirex.premiumapp3.ui.fragments.hailtoapp.ValidateVehicleFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddMyPosCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddPayPalAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddStripeCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.AddPaymentRegisterFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.CaptchaFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.CountryPickerFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.DataUsageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.EmailFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.NameFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PreviousLoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ProfileImageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserProfileFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserVerifyFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier

/**
 * Navigation: the fragments in MainActivity's container, their back stack (each entry named by
 * the fragment's class name, which is also its tag), the drawer and the app's outside intents.
 */
class PresentationController : KoinComponent {

    /**
     * Which flow a screen serves; view models read it from the "USE_CASE" argument and resolve
     * their controller from its Koin scope.
     */
    enum class UseCase(val scope: StringQualifier) {
        Login(Bootstrap.LOGIN_SCOPE),
        Email(Bootstrap.EMAIL_SCOPE),
        /**
         * Several use cases share one scope, so signing in by email and its forgotten-password
         * path resolve their controller from the same EMAIL_SCOPE.
         */
        EmailForgotPassword(Bootstrap.EMAIL_SCOPE),
        Phone(Bootstrap.PHONE_SCOPE),
        PhoneForgotPassword(Bootstrap.PHONE_SCOPE),
        PhoneUseEmail(Bootstrap.PHONE_SCOPE),
        VerifyPhone(Bootstrap.PHONE_SCOPE),
        OAuth(Bootstrap.OAUTH_SCOPE),
        OAuthForgotPassword(Bootstrap.OAUTH_SCOPE),
        UserForgotPassword(Bootstrap.UPDATE_PROFILE_SCOPE),
        ChangeEmail(Bootstrap.UPDATE_PROFILE_SCOPE),
        ChangeName(Bootstrap.UPDATE_PROFILE_SCOPE),
        ChangePassword(Bootstrap.UPDATE_PROFILE_SCOPE),
        ChangePhone(Bootstrap.UPDATE_PROFILE_SCOPE),
        RegisterCard(Bootstrap.ADD_CARD_SCOPE),
        AddCard(Bootstrap.ADD_CARD_SCOPE),
        AddCardSideMenu(Bootstrap.ADD_CARD_SCOPE),
        AddCardPayAtEnd(Bootstrap.ADD_CARD_SCOPE),
        AddCardHailToApp(Bootstrap.ADD_CARD_SCOPE),
        TravelCard(Bootstrap.ADD_CARD_SCOPE),
        TravelCardHailToApp(Bootstrap.ADD_CARD_SCOPE),
        ExpiredCard(Bootstrap.ADD_CARD_SCOPE),
        ExpiredCardSideMenu(Bootstrap.ADD_CARD_SCOPE),
        ExpiredCardPayAtEnd(Bootstrap.ADD_CARD_SCOPE),
        ExpiredCardHailToApp(Bootstrap.ADD_CARD_SCOPE),
        /**
         * Stripe cases must keep STRIPE_SCOPE: showAddCard chooses the Stripe screen from the
         * scope alone.
         */
        StripeRegisterCard(Bootstrap.STRIPE_SCOPE),
        StripeAddCardSideMenu(Bootstrap.STRIPE_SCOPE),
        StripeAddCardPayAtEnd(Bootstrap.STRIPE_SCOPE),
        StripeAddCardHailToApp(Bootstrap.STRIPE_SCOPE),
        StripeExpiredCard(Bootstrap.STRIPE_SCOPE),
        StripeExpiredCardSideMenu(Bootstrap.STRIPE_SCOPE),
        StripeExpiredCardPayAtEnd(Bootstrap.STRIPE_SCOPE),
        StripeExpiredCardHailToApp(Bootstrap.STRIPE_SCOPE),
        StripeTakePayment(Bootstrap.STRIPE_SCOPE),
        StripeTakePaymentHailToApp(Bootstrap.STRIPE_SCOPE),
        StripeTakePaymentPayAtEnd(Bootstrap.STRIPE_SCOPE),
        /**
         * PayPal and account use cases all name Bootstrap.NONE instead of a scope of their own.
         */
        RegisterPayPal(Bootstrap.NONE),
        AddPayPalSideMenu(Bootstrap.NONE),
        AddPayPalPayAtEnd(Bootstrap.NONE),
        AddPaypalHailToApp(Bootstrap.NONE),
        AddAccountSideMenu(Bootstrap.NONE),
        AddAccountHailToApp(Bootstrap.NONE),
        TravelProgramBooking(Bootstrap.TRAVEL_PROGRAM_BOOKING_SCOPE),
        TravelProgramHailToApp(Bootstrap.TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE),
        SelectPickupFromHome(Bootstrap.ADDRESS_SCOPE),
        SelectPickupFromBooking(Bootstrap.ADDRESS_SCOPE),
        /**
         * Choosing a pickup from tracking uses REBOOK_SCOPE, which popToTrackingFragment closes
         * when rebook is true.
         */
        SelectPickupFromTracking(Bootstrap.REBOOK_SCOPE),
        SelectPickupFromPickupChoice(Bootstrap.ADDRESS_SCOPE),
        TipAndRate(Bootstrap.TIP_AND_RATE_SCOPE),
        UserProfile(Bootstrap.USER_PROFILE_SCOPE),
    }

    /**
     * The running MainActivity; it sets itself here when created.
     */
    lateinit var activity: MainActivity

    private val bookingListController: BookingListController by inject()

    /**
     * Main-looper handler, used only for the delayed drawer lock.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * hasInsets and topInset are only stored here for screens to read; nothing in this class uses
     * them.
     */
    var hasInsets = false
    var topInset = 0

    /**
     * Set when the user leaves the previous-login page for other options: showLogin then pushes
     * over that page, and popToLoginFragment returns to it and clears the flag.
     */
    private var shouldPopToPreviousLogin = false

    /**
     * Null when the system service is not a Vibrator.
     */
    val vibratorService: Vibrator?
        get() = activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    /**
     * Read through activity on every use, so it follows whichever activity was set last.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    // region fragment plumbing
    private fun <F : Fragment> create(fragmentClass: Class<out F>, arguments: Bundle?): F =
        fragmentClass.cast(fragmentManager.fragmentFactory.instantiate(activity.classLoader, fragmentClass.name)).also {
            // Arguments are set before the fragment is added; null leaves it with none.
            it.arguments = arguments
        }

    private fun push(fragment: Fragment) {
        // The simple class name serves as both fragment tag and back-stack entry name, which is
        // what hasFragmentByTag and popBackStack(tag) match.
        val tag = fragment.javaClass.simpleName
        // runOnUiThread lets callers on any thread navigate; on the UI thread the block runs at
        // once.
        activity.runOnUiThread {
            // commitAllowingStateLoss lets navigation happen after the activity saved its state,
            // at the cost of losing that change if the activity is then restored.
            fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Replaces the whole stack with a new root screen; once it is in place, the start's splash goes.
     */
    private fun setRoot(fragment: Fragment) {
        activity.runOnUiThread {
            // Emptied synchronously first, so the new root has nothing below it.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Not added to the back stack, so no pop removes it; runOnCommit posts
            // EVENT_FRAGMENT_READY once the new root is in place.
            fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
                .runOnCommit { EVENT_FRAGMENT_READY() }
                .commitAllowingStateLoss()
        }
    }

    private fun push(fragmentClass: Class<out Fragment>, arguments: Bundle? = null) = push(create(fragmentClass, arguments))

    /**
     * Every use-case screen gets its UseCase under USE_CASE plus any extra pairs; bundleOf rejects
     * a value type a Bundle cannot hold.
     */
    private fun useCaseArguments(useCase: UseCase, vararg more: Pair<String, Any?>) =
        bundleOf(USE_CASE to useCase, *more)

    val currentFragment: Fragment?
        get() = fragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Matches back-stack entry names only; a root set by setRoot has no entry, so it is never
     * found here.
     */
    fun hasFragmentByTag(tag: String): Boolean =
        (0 until fragmentManager.backStackEntryCount).any { fragmentManager.getBackStackEntryAt(it).name == tag }

    fun popBackStack() {
        // Pops the top entry asynchronously; with an empty stack nothing changes.
        activity.runOnUiThread { fragmentManager.popBackStack() }
    }

    fun popBackStack(tag: String) {
        // Pops down to the newest entry named tag and keeps it; when no entry has that name,
        // nothing is popped.
        activity.runOnUiThread { fragmentManager.popBackStack(tag, 0) }
    }

    fun popAllFragments() {
        // Empties the back stack but leaves the root set by setRoot in place.
        activity.runOnUiThread { fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    fun popToHomeFragment() {
        popAllFragments()
        // Home replaces the root only when the current screen is not already home.
        if (!isHomeShown) showHome()
    }

    fun popToLoginFragment() {
        // Returns to the previous-login page only when the flag is set and the page is still on
        // the stack; otherwise every entry goes.
        if (shouldPopToPreviousLogin && hasFragmentByTag("PreviousLoginPageFragment")) {
            popBackStack("PreviousLoginPageFragment")
        } else {
            popAllFragments()
        }
        shouldPopToPreviousLogin = false
    }

    fun setShouldPopToPreviousLogin(value: Boolean) {
        shouldPopToPreviousLogin = value
    }

    /** Back to the booking form; a placed booking's screens replaced it, so it is shown again over home. */
    fun popToBookingFragment() {
        // Without a form on the stack, the stack is emptied and a fresh form pushed over the root.
        if (hasFragmentByTag("BookingFragment")) popBackStack("BookingFragment") else { popAllFragments(); showBookingFragment() }
    }

    fun popToPickupChoiceFragment() = popBackStack("PickupChoiceFragment")

    fun popToTrackingFragment(bookingId: Int, rebook: Boolean) {
        if (hasFragmentByTag("TrackingFragment")) {
            popBackStack("TrackingFragment")
        } else {
            // Without a tracking entry, the booking's own screen is opened again from its data; an
            // unknown booking opens nothing.
            bookingListController.getBooking(bookingId)?.let { showBookingScreen(it, false) }
        }
        // The rebook scope is closed on either path.
        if (rebook) Bootstrap.close(Bootstrap.REBOOK_SCOPE)
    }

    fun finish() {
        activity.finish()
    }
    // endregion

    // region start and shell
    fun showHome() = setRoot(create(CurrentLocationFragment::class.java, null))

    /**
     * True only while the container's fragment is CurrentLocationFragment.
     */
    val isHomeShown: Boolean
        get() = currentFragment is CurrentLocationFragment

    fun showLogin() {
        // "Other ways to sign in" from the previous-login page: every option, above that page.
        if (shouldPopToPreviousLogin) return push(LoginPageFragment::class.java)
        val previous = PreferencesController.previousLoginDetails
        // Stored login details make the previous-login page the root; without them it is the full
        // login page.
        setRoot(create(if (previous != null) PreviousLoginPageFragment::class.java else LoginPageFragment::class.java, null))
    }

    fun showVersionUpdate() = setRoot(create(VersionUpdateFragment::class.java, null))

    fun showBadNetwork() = setRoot(create(BadNetworkFragment::class.java, null))

    fun showTermsUpdate() {
        activity.runOnUiThread {
            // Checked by tag so a second call while it is showing adds no duplicate.
            if (fragmentManager.findFragmentByTag(TermsUpdateDialogFragment.FRAGMENT_TAG) == null) {
                TermsUpdateDialogFragment().show(fragmentManager, TermsUpdateDialogFragment.FRAGMENT_TAG)
            }
        }
    }

    fun showAboutFragment() = push(AboutFragment::class.java)

    fun showCreditsListFragment() = push(CreditsListFragment::class.java)

    fun showDataUsage() = push(DataUsageFragment::class.java)

    fun showCitiesListFragment() = push(CitiesListFragment::class.java)

    fun showMinimumRequirementsFragment() = push(MinimumRequirementsFragment::class.java)

    fun drawerClose() = activity.closeDrawer()

    fun drawerLockClosedDelayed(delay: Long) {
        // Locks the drawer after delay milliseconds; once posted, nothing here cancels it.
        handler.postDelayed({ activity.lockDrawerClosed() }, delay)
    }

    fun showStoreListing() {
        // ACTION_VIEW on the app's own package id opens its store page; when no app handles it,
        // openIntent records the failure.
        openIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    }
    // endregion

    // region outside intents
    fun showCustomTab(url: String?) {
        // A null or blank URL opens nothing, without notice.
        if (url.isNullOrBlank()) return
        try {
            CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            // With no app able to show a custom tab, the URL goes to a plain ACTION_VIEW instead.
            openWebPage(url)
        }
    }

    fun openWebPage(url: String?) {
        if (url.isNullOrBlank()) return
        openIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun sendEmail(email: String?) {
        if (email.isNullOrBlank()) return
        openIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    fun callTelephoneNumber() {
        // Settings are resolved only when a call is made.
        val settingsController: SettingsController by inject()
        callNumber(settingsController.taxiServiceTelephoneNumber)
    }

    fun callBooking(booking: BookingContent) {
        // Example: a null driver number falls back to the vendor's; a blank driver number is used
        // as it is, and callNumber then opens nothing.
        callNumber(booking.driverTelephoneNumber ?: booking.vendorPhone)
    }

    private fun callNumber(number: String?) {
        if (number.isNullOrBlank()) return
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        openIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    private fun openIntent(intent: Intent) {
        // A missing handler is recorded through CrashlyticsController instead of crashing; other
        // exceptions still propagate.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashlyticsController.recordException(e)
        }
    }
    // endregion

    // region registration and profile
    fun showCountryPicker(useCase: UseCase) = push(CountryPickerFragment::class.java, useCaseArguments(useCase))
    fun showCaptcha(useCase: UseCase) = push(CaptchaFragment::class.java, useCaseArguments(useCase))
    fun showValidateCode(useCase: UseCase) = push(ValidationCodeFragment::class.java, useCaseArguments(useCase))
    fun showPasswordLogin(useCase: UseCase) = push(PasswordLoginFragment::class.java, useCaseArguments(useCase))
    fun showSetPassword(useCase: UseCase) = push(SetPasswordFragment::class.java, useCaseArguments(useCase))
    fun showTelephone(useCase: UseCase) = push(TelephoneFragment::class.java, useCaseArguments(useCase))
    fun showEmail(useCase: UseCase) = push(EmailFragment::class.java, useCaseArguments(useCase))
    fun showName(useCase: UseCase, isClose: Boolean) = push(NameFragment::class.java, useCaseArguments(useCase, IS_CLOSE to isClose))
    /**
     * This and the next replace the whole stack, so Back cannot return to the registration steps
     * before them.
     */
    fun showSetProfileImage() = setRoot(create(ProfileImageFragment::class.java, null))
    fun showAddPaymentRegister() = setRoot(create(AddPaymentRegisterFragment::class.java, useCaseArguments(UseCase.RegisterCard)))
    fun showUserProfile() = push(UserProfileFragment::class.java, useCaseArguments(UseCase.UserProfile))
    /**
     * Verification and the account-deletion steps run under ChangeName, so they resolve
     * UPDATE_PROFILE_SCOPE.
     */
    fun showVerify() = push(UserVerifyFragment::class.java, useCaseArguments(UseCase.ChangeName))
    fun showReasonForLeaving() = push(ReasonForLeavingFragment::class.java, useCaseArguments(UseCase.ChangeName))
    fun showAreYouSure() = push(AreYouSureFragment::class.java, useCaseArguments(UseCase.ChangeName))

    fun showCameraOptions(isProfile: Boolean) =
        showDialog(CameraBottomSheetDialogFragment::class.java, bundleOf(IS_PROFILE to isProfile))

    fun showTipAndRate(bookingId: Int, action: String) {
        showDialog(TipAndRateDialogFragment::class.java, bundleOf(BOOKING_ID to bookingId, ACTION to action))
    }

    fun showFavouriteReminder(data: FirebaseMsgController.FavouriteReminderData) {
        showDialog(FavouriteReminderDialogFragment::class.java, bundleOf(FAVOURITE_REMINDER to data))
    }

    /**
     * One dialog per class: a call while one is showing is dropped, with its arguments.
     */
    private fun showDialog(dialogClass: Class<out DialogFragment>, arguments: Bundle?) {
        val tag = dialogClass.simpleName
        activity.runOnUiThread {
            if (fragmentManager.findFragmentByTag(tag) == null) {
                create(dialogClass, arguments).show(fragmentManager, tag)
            }
        }
    }

    fun showAccountDeletedDialog() {
        // Confirming unregisters from Firebase; the dialog has no second button.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = R.string.account_deleted_title,
            messageResId = R.string.account_deleted_message,
            confirmResId = R.string.ok,
            style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
            onPositiveSelected = { ProfileController.unregisterFirebase() },
        )
    }
    // endregion

    // region booking
    fun showBookingFragment() = push(BookingFragment::class.java)
    fun showInTaxi() = push(InTaxiFragment::class.java)
    fun showValidateVehicle() = push(ValidateVehicleFragment::class.java)
    fun showPaymentSummary() = push(PaymentSummaryFragment::class.java)
    fun showBookingListFragment() = push(BookingListFragment::class.java)
    fun showPlaceBookingFragment() = push(PlaceBookingFragment::class.java)
    fun showMeetingPointFragment() = push(MeetingPointFragment::class.java)
    fun showConfirmPickupFragment() = push(ConfirmPickupFragment::class.java)
    fun showDriverNoteFragment() = push(DriverNoteFragment::class.java)
    fun showPromotionFragment() = push(PromotionFragment::class.java)
    fun showPromoChoiceFragment() = push(PromoChoiceFragment::class.java)
    fun showApplyRewardFragment() = push(ApplyRewardFragment::class.java)
    fun showRewardsFragment() = push(RewardsFragment::class.java)
    fun showSelectFlightPickup() = push(SelectFlightPickupFragment::class.java)
    fun showPickUpTime(useCase: UseCase) = push(SelectPickupDateFragment::class.java, useCaseArguments(useCase))
    fun showPickupChoice() = push(PickupChoiceFragment::class.java)
    fun showUpdateAddressFragment(stageType: BookingContent.StageType) = push(UpdateAddressFragment::class.java, bundleOf(STAGE to stageType))

    /**
     * The four addresses go under literal keys that AddViaFragment must read with the same
     * spelling; null entries are allowed.
     */
    fun showAddViaFragment(pickup: AppAddress?, via1: AppAddress?, via2: AppAddress?, destination: AppAddress?) =
        push(AddViaFragment::class.java, bundleOf("PICKUP" to pickup, "VIA1" to via1, "VIA2" to via2, "DESTINATION" to destination))

    /**
     * popToTag names the back-stack entry the address screens return to when done.
     */
    fun showAddAddressFragment(stage: BookingContent.StageType, address: AppAddress?, showFavourites: Boolean, popToTag: String) =
        push(AddAddressFragment::class.java, bundleOf(STAGE to stage, ADDRESS to address, SHOW_FAVOURITES to showFavourites, POP_TO_TAG to popToTag))

    fun showStageLocationPickerFragment(stage: BookingContent.StageType, popToTag: String, showFavourites: Boolean) =
        push(StageLocationPickerFragment::class.java, bundleOf(STAGE to stage, POP_TO_TAG to popToTag, SHOW_FAVOURITES to showFavourites))

    fun showFavouritesListFragment(isSelecting: Boolean, stage: BookingContent.StageType?, popToTag: String) =
        push(FavouritesListFragment::class.java, bundleOf(IS_SELECTING to isSelecting, STAGE to stage, POP_TO_TAG to popToTag))

    /** An airport pickup meets a flight: it is chosen before the booking sheet. */
    fun destinationSelected(useCase: UseCase) {
        // In that case the function returns after pushing flight selection, so useCase is not
        // used.
        if (BookingController.isPickupAirportWithoutFlight) return showSelectFlightPickup()
        // An existing form is returned to with its state; only a fresh one receives useCase.
        if (hasFragmentByTag("BookingFragment")) popToBookingFragment() else push(BookingFragment::class.java, useCaseArguments(useCase))
    }

    fun showVehicleDetailsFragment(sharedView: View?) {
        val fragment = create(VehicleDetailsFragment::class.java, null)
        activity.runOnUiThread {
            fragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                // The shared element is added only when the view has a transition name; a null
                // view or name gives a plain replace.
                sharedView?.transitionName?.let { addSharedElement(sharedView, it) }
                // Tag and entry name are spelled out but equal the class's simple name, as push
                // would give.
                replace(R.id.fragment_container, fragment, "VehicleDetailsFragment")
                addToBackStack("VehicleDetailsFragment")
            }.commitAllowingStateLoss()
        }
    }

    /**
     * Example: a completed booking opened from the list that is not tippable but was never
     * prompted for a rating still opens tip-and-rate; once prompted and not tippable, it opens its
     * normal screen.
     */
    fun showBookingScreen(booking: BookingContent, fromBookingList: Boolean = false) {
        // A finished journey opened from the list is tipped and rated, until both are done.
        if (fromBookingList && booking.bookingStatus == BookingStatus.Completed &&
            (booking.isTippable || !PreferencesController.loadBookingRatingPrompted(booking.bookingId))
        ) return showTipAndRate(booking.bookingId, FirebaseMsgController.EVENT_TIP_AND_RATE_BOOKING)
        // A booking not opened from the list is one just made: its confirmation offers a new booking.
        val arguments = bundleOf(BOOKING_ID to booking.bookingId, FROM_BOOKING_LIST to fromBookingList, ASAP_BOOKING to booking.isAsap, "SHOW_NEW" to !fromBookingList)
        // Example: a booking whose screen is TRACKING opens TrackingFragment, with SHOW_NEW false
        // when reached from the list.
        push(when (bookingListController.getBookingScreen(booking)) {
            BookingScreen.CONFIRMATION -> BookingConfirmationFragment::class.java
            BookingScreen.AWAITING_DRIVER -> AwaitingDriverFragment::class.java
            BookingScreen.TRACKING -> TrackingFragment::class.java
            BookingScreen.HAIL_TO_APP -> AllDoneFragment::class.java
        }, arguments)
    }

    fun showCancelBookingDialog(booking: BookingContent) {
        // OK sends the cancellation; Cancel sends nothing.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = R.string.cancel_booking_dialog_title,
            messageResId = R.string.cancel_booking_dialog_message,
            confirmResId = R.string.ok,
            cancelResId = R.string.cancel,
            style = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            onPositiveSelected = { TrackingController.sendCancelBooking(booking.bookingId) },
        )
    }

    fun showBookingCancellationFailure(booking: BookingContent?) {
        // OK asks for the booking's status again when a booking was given; with null it does
        // nothing more.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = R.string.booking_cancellation_failed_title,
            messageResId = R.string.booking_cancellation_failed_message,
            confirmResId = R.string.ok,
            style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
            onPositiveSelected = { booking?.let { bookingListController.sendCheckBookingStatus(it.bookingId) } },
        )
    }

    fun showRewardAppliedDialogFragment() = showInfoDialog(R.string.reward_applied_title, R.string.reward_applied_message)
    fun showPromoAppliedDialogFragment() = showInfoDialog(R.string.promo_applied_title, R.string.promo_applied_message)

    fun showRemovePromoDialogFragment() {
        // Confirming hands a null code to BookingController to drop the promotion.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = R.string.remove_promo_title,
            messageResId = R.string.remove_promo_message,
            confirmResId = R.string.ok,
            cancelResId = R.string.cancel,
            style = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            onPositiveSelected = { BookingController.handlePromotionCodeChange(null) },
        )
    }

    private fun showInfoDialog(title: Int, message: Int) {
        // Friendly-themed, one-button note with no action on OK.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = title,
            messageResId = message,
            confirmResId = R.string.ok,
            style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
            theme = CustomMessageDialogFragment.DialogTheme.FRIENDLY,
        )
    }
    // endregion

    // region payments
    fun showSelectPayment(allowCash: Boolean, allowAccount: Boolean, useCase: UseCase = UseCase.AddCard) =
        push(SelectPaymentFragment::class.java, useCaseArguments(useCase, ALLOW_CASH to allowCash, ALLOW_ACCOUNT to allowAccount))

    /**
     * Stripe's use cases add through its sheet, the myPOS gateway through its card-store activity,
     * every other gateway through the card form.
     */
    fun showAddCard(useCase: UseCase) = push(
        when {
            // Checked first, so a Stripe use case opens the Stripe screen whatever provider the
            // settings name.
            useCase.scope == Bootstrap.STRIPE_SCOPE -> AddStripeCardFragment::class.java
            // The settings are fetched through Koin at call time, not injected when the controller
            // is made.
            get<SettingsController>().creditCardProvider == SettingsController.CreditCardProvider.MYPOS -> AddMyPosCardFragment::class.java
            else -> AddCardFragment::class.java
        },
        useCaseArguments(useCase)
    )

    fun showAddAccount(useCase: UseCase) = push(AddAccountFragment::class.java, useCaseArguments(useCase))

    fun showMissingCardsDialog(providerChange: String?) {
        activity.runOnUiThread {
            if (fragmentManager.findFragmentByTag(MissingCardsDialogFragment.FRAGMENT_TAG) == null) {
                MissingCardsDialogFragment.newInstance(providerChange).show(fragmentManager, MissingCardsDialogFragment.FRAGMENT_TAG)
            }
        }
    }

    fun showAddPayPal(useCase: UseCase) = push(AddPayPalAccountFragment::class.java, useCaseArguments(useCase))

    /**
     * The same Stripe screen both takes payments and adds cards; the use case tells them apart.
     */
    fun showStripeTakePayment(useCase: UseCase) = push(AddStripeCardFragment::class.java, useCaseArguments(useCase))

    fun dismissStripeTakePayment() {
        activity.runOnUiThread {
            // An inclusive pop by entry name removes the Stripe screen and everything above it;
            // with no such entry, nothing is popped.
            fragmentManager.popBackStack("AddStripeCardFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Adding a card and taking a payment share one screen, so closing either is the same pop.
     */
    fun dismissStripeAddCard() = dismissStripeTakePayment()

    fun showDefaultPaymentDialog(paymentMethod: PaymentMethod?, flow: AnalyticsController.FLOW) {
        val walletController: WalletController by inject()
        // A one-off reporter gives the dialog its own screen name under the caller's flow for
        // analytics.
        val dialogScreenReporter = object : AnalyticsScreenReporter {
            override val flowName: () -> AnalyticsController.FLOW = { flow }
            override val screenName: () -> String = { "DefaultPayment" }
            override val className: String = "DefaultPaymentDialog"
        }
        // The screen is logged before the dialog event is posted.
        AnalyticsController.logScreen(dialogScreenReporter)
        // Yes makes the method the default, No completes setup without changing the default; with
        // a null method only the answer is logged.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            titleResId = R.string.default_payment_title,
            messageResId = R.string.default_payment_message,
            confirmResId = R.string.ok,
            cancelResId = R.string.cancel,
            style = CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
            onPositiveSelected = {
                AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.YES)
                paymentMethod?.let { walletController.sendSetDefaultPaymentMethod(it) }
            },
            onNegativeSelected = {
                AnalyticsController.logAction(dialogScreenReporter, AnalyticsController.ACTION.NO)
                paymentMethod?.let { walletController.paymentSetupComplete(it) }
            },
        )
    }
    // endregion

    // region trips and after the trip
    fun showPayAtEnd(bookingId: Int) = push(PayAtEndFragment::class.java, bundleOf(BOOKING_ID to bookingId))

    fun showPayAtEndDialog() = showDialog(PayAtEndDialogFragment::class.java, null)

    fun showCallBookingDialog(bookingId: Int) = showDialog(CallBookingDialogFragment::class.java, bundleOf(BOOKING_ID to bookingId))

    fun showTravelProgram(useCase: UseCase) = push(TravelProgramFragment::class.java, useCaseArguments(useCase))

    fun showTravelProgramQuestions(useCase: UseCase) = push(TravelProgramQuestionsFragment::class.java, useCaseArguments(useCase))

    fun showEditFavourite() = push(EditFavouriteFragment::class.java)

    fun showConfirmFavourite() = push(ConfirmFavouriteFragment::class.java)

    /**
     * Runs under ChangeName like the other deletion screens.
     */
    fun showDeleteAccount() = push(DeleteAccountFragment::class.java, useCaseArguments(UseCase.ChangeName))
    // endregion

    companion object {
        // Argument keys shared with the screens that read them; changing one here breaks the read
        // on the other side.
        const val USE_CASE = "USE_CASE"
        const val BOOKING_ID = "BOOKING_ID"
        const val FROM_BOOKING_LIST = "FROM_BOOKING_LIST"
        const val ASAP_BOOKING = "ASAP_BOOKING"
        const val STAGE = "STAGE"
        const val ADDRESS = "ADDRESS"
        const val POP_TO_TAG = "POP_TO_TAG"
        const val SHOW_FAVOURITES = "SHOW_FAVOURITES"
        const val IS_SELECTING = "IS_SELECTING"
        const val IS_CLOSE = "IS_CLOSE"
        const val IS_PROFILE = "IS_PROFILE"
        const val ALLOW_CASH = "ALLOW_CASH"
        const val ALLOW_ACCOUNT = "ALLOW_ACCOUNT"
        const val ACTION = "ACTION"
        const val FAVOURITE_REMINDER = "FAVOURITE_REMINDER"
    }
}
