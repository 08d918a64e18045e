/*
 * Robolectric tests that drive MainActivity's payment screens end to end against a StubBackend
 * that is started fresh for each test. The app's task client is pointed at that backend through a
 * system property. Each test first builds the activity, registers a new user and opens the wallet
 * list through signedInWallet. It then taps through the add screens and waits for results with
 * idleUntil, which pumps the main looper until a condition holds. Dialog and toast events arrive
 * on the Bus and are collected into lists, so assertions look them up by title. The tests share
 * global singletons such as PaymentController, BookingController and the Koin graph, so start and
 * stop must reset them in order.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import com.ralvirex.premiumapp3.address
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.services.wallets.ExpiredCardController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.ui.dialogs.MissingCardsDialogFragment
import com.ralvirex.stubbackend.StubBackend
import com.mypos.mobilepaymentssdk.MyPos
import com.mypos.mobilepaymentssdk.StoredCardModel
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.talrono.judo3ds2.ui.challenge.ChallengeActivity
import com.talrono.judo3ds2.ui.challenge.text.TextChallengeFragment
import com.talrono.judokit.android.service.CardTransactionManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import com.ralvirex.premiumapp3.releaseEarlierApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The payment jobs P1-P6 on MainActivity's screens against the stand-in backend (card gateway: Opayo). */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    /**
     * Created in start for each test; its baseUrl feeds the backend system property and the 3-D
     * Secure page addresses.
     */
    private lateinit var backend: StubBackend
    /**
     * Assigned only inside signedInWallet, so activity, current and the toast and dialog lookups
     * must not run before it.
     */
    private lateinit var started: ActivityController<MainActivity>
    /**
     * Read through the controller each time, so it follows whichever activity the most recent
     * signedInWallet built.
     */
    private val activity: MainActivity get() = started.get()
    /**
     * Filled by the Bus handler in arrival order and never cleared by the class, so dialogTitled
     * sees every dialog raised during the test.
     */
    private val dialogs = mutableListOf<EVENT_UI_SHOW_MESSAGE_DIALOG>()
    private val toasts = mutableListOf<EVENT_UI_SHOW_TOAST>()

    @Before
    fun start() {
        // Runs before the backend starts so leftovers from an earlier test's app are released
        // before this test sets anything up.
        releaseEarlierApp()
        backend = StubBackend.start(0)
        // Must be set before signedInWallet builds the activity, or the app's requests would not
        // go to this test's backend.
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        // Registers the two handle methods, so dialogs and toasts raised anywhere in the app are
        // recorded from the start of the test.
        Bus.registerSubscriber(this)
    }

    @After
    fun stop() {
        // Unsubscribed first so no event from the teardown lands in the lists.
        Bus.unregisterSubscriber(this)
        // Resets the test switches that the card-challenge test turns on; they are global, so a
        // later test would otherwise still see challenges and approvals.
        CardTransactionManager.challengeForTest(false)
        CardTransactionManager.approveForTest(false)
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
        // Stops the Koin graph so the next test's app starts with new PresentationController and
        // WalletController instances.
        stopKoin()
        releaseEarlierApp()
    }


    @Subscribe
    fun handle(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        // Only records the event; tests call its listeners later to answer the dialog as a user
        // would.
        dialogs += event
    }

    @Subscribe
    fun handle(event: EVENT_UI_SHOW_TOAST) {
        toasts += event
    }

    /**
     * Compares the toast's title text with the resolved string resource, so any toast with that
     * exact title counts, old or new.
     */
    private fun toastTitled(title: Int) = toasts.any { it.title.toString() == activity.getString(title) }

    /** The screen the app hands over to (a served or stand-in SDK's activity), started for its result. */
    private fun handedOver(what: String): Intent {
        // peek leaves the started intent in place; the next line then takes it off the shadow's
        // queue and returns its intent.
        idleUntil(what) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        // Gives each wait 15 seconds; with a 5 ms sleep per pass that is at most about 3000 rounds
        // of idling.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, so posted callbacks and LiveData updates
            // take effect before done is checked again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Checks done once more after the loop, so a condition that became true on the last pass
        // still passes, while a timeout fails with the message.
        assertTrue("not reached: $what", done())
    }

    /**
     * Null while no fragment is in the container; tests compare it by identity to tell one opening
     * of a screen from another.
     */
    private val current: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private inline fun <reified F : Fragment> screen(): F {
        // Waits until the container holds an F, using F's simple class name as the failure
        // message.
        idleUntil(F::class.java.simpleName) { current is F }
        return current as F
    }

    /**
     * Looked up from the global Koin graph on each read, so it stays valid after stopKoin and a
     * restart between tests.
     */
    private val presentation: PresentationController get() = KoinPlatform.getKoin().get()
    private val wallet: WalletController get() = KoinPlatform.getKoin().get()

    private fun CardViewEditText.type(text: String) {
        // Idles after setting the text so the control's text watchers, such as validation, have
        // run before the next field is typed.
        setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * lastOrNull returns the most recent matching dialog, so a second offer after an earlier one
     * with the same title is found.
     */
    private fun dialogTitled(title: Int) = dialogs.lastOrNull { it.title.toString() == activity.getString(title) }

    /** A new user, signed in once the app has started, with the wallet open from the side menu. */
    private fun signedInWallet(useCase: UseCase = UseCase.AddCardSideMenu): SelectPaymentFragment {
        // An earlier test's activity is never destroyed: its start state goes, so this start loads the settings again.
        ServiceController.stop()
        // setup drives the activity through create, start and resume, so the app begins loading
        // its settings straight away.
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the service controller leaves LOADING, because registration depends on the
        // settings loaded at start.
        idleUntil("started") { ServiceController.currentUIState != UIState.LOADING }
        var signedIn = false
        // nanoTime gives each call a different address, so repeated registrations in one process
        // never reuse an email.
        val email = "ada${System.nanoTime()}@example.com"
        Register.perform("Ada", "Rider", email, "7700900456", "GB", "Secret-123", "captcha") {
            // The callback logs in with the registered account; signedIn is only set after that
            // call, so the wait below covers both.
            ProfileController.loginSuccess(it, LoginDetails(ProfileController.LoginType.Email, email))
            signedIn = true
        }
        idleUntil("signed in") { signedIn && ProfileController.isLoggedIn() }
        // Each state answer after the sign-in puts the home screen back, so the wallet opens once
        // home is shown and those answers are in.
        idleUntil("home") { presentation.isHomeShown }
        // Gives the pending state answers about 100 more looper rounds, at least half a second of
        // sleeps, after home appears.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        presentation.showSelectPayment(true, true, useCase)
        // Returns the list only once its view model holds rows, so callers can read rows right
        // away.
        return screen<SelectPaymentFragment>().also { idleUntil("wallet loaded") { rows(it).isNotEmpty() } }
    }

    /**
     * ViewModelProvider on the fragment returns the instance already in its ViewModelStore for
     * this class, so the test reads and drives the same model the screen observes.
     */
    private fun SelectPaymentFragment.viewModelForTest() = ViewModelProvider(this)[SelectPaymentViewModel::class.java]

    /**
     * An empty list stands for a value the LiveData has not yet published.
     */
    private fun rows(fragment: SelectPaymentFragment): List<GetPaymentMethodsContent> =
        fragment.viewModelForTest().paymentMethodsLiveData.value ?: emptyList()

    /** P4: the account is checked, added, and offered as the default. */
    private fun addAccount(select: SelectPaymentFragment, password: String) {
        // The add-account form opens from the wallet list; screen waits for it before the fields
        // are typed.
        select.binding.addAccountButton.performClick()
        with(screen<AddAccountFragment>().binding) {
            accountId.type("ACME01")
            accountPassword.type(password)
            // The result comes back asynchronously; callers wait for the error or the default
            // dialog rather than checking here.
            addAccountConfirm.performClick()
        }
    }

    @Test
    fun p4_businessAccountIsAddedAfterAWrongPasswordAndMadeDefault() {
        val select = signedInWallet()
        addAccount(select, "wrong")
        // The wrong password leaves the form open with an error dialog, so the same
        // AddAccountFragment is used for the retry.
        idleUntil("account error dialog") { dialogTitled(R.string.add_account_error_title) != null }
        screen<AddAccountFragment>().binding.accountPassword.type("acme-secret")
        screen<AddAccountFragment>().binding.addAccountConfirm.performClick()
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        // Confirming with an empty string accepts the offer to make the new account the default.
        dialogTitled(R.string.default_payment_title)!!.confirmListener!!.invoke("")
        val list = screen<SelectPaymentFragment>()
        // The row must have both the expected description and isDefault true; a null isDefault
        // does not pass.
        idleUntil("account listed as default") { rows(list).any { it.description == "Acme Ltd" && it.isDefault == true } }
    }

    /**
     * P2 and P4 declined as the default: each add screen closes back to the list, the card (the stand-in's first
     * saved method is its default) and the account listed, the account not default; the card's scope is closed,
     * so a later swipe leaves the list shown.
     */
    @Test
    fun p4_cancelOnTheDefaultDialogReturnsToTheListWithTheAccountNotDefault() {
        // Shared by the card and account steps so both cancel their default offer the same way.
        fun cancelDefault() {
            idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
            val dialog = dialogTitled(R.string.default_payment_title)!!
            // Removed before cancelling so the next call waits for a new dialog instead of finding
            // this one again in the list.
            dialogs.remove(dialog)
            dialog.cancelListener!!.invoke()
        }
        // A card added first is the wallet's first saved method, which the backend makes its
        // default.
        addCard(signedInWallet(), "4111111111111111")
        cancelDefault()
        // The type is inferred from addAccount's parameter, so this waits for the wallet list that
        // the card screen closed back to.
        addAccount(screen(), "acme-secret")
        cancelDefault()
        val list = screen<SelectPaymentFragment>()
        idleUntil("account listed") { rows(list).any { it.description == "Acme Ltd" } && rows(list).any { it.isCard } }
        // Written as isDefault == true so a null isDefault also counts as not default.
        assertFalse(rows(list).first { it.description == "Acme Ltd" }.isDefault == true)
        val cash = rows(list).first { it.isCash }
        // Uses the same action as the cash swipe in the p1 test, which makes cash the default.
        list.viewModelForTest().onSwipeAction(rows(list).indexOf(cash), 1, cash)
        idleUntil("cash default") { wallet.isAlreadyDefaultPaymentMethod(0, cash.paymentType) }
        // Idles 50 more rounds so any screen change caused by the swipe would have run before the
        // identity check.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        // Identity with the list fetched earlier shows that no other screen, or new copy of the
        // list, replaced it.
        assertTrue(current === list)
    }

    @Test
    fun p1_walletChoosesSetsDefaultAndRemovesBySwipe() {
        val select = signedInWallet()
        addAccount(select, "acme-secret")
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        // Going back instead of answering the offer closes the add screen with the account not
        // made default.
        presentation.popBackStack()
        val list = screen<SelectPaymentFragment>()
        // The account added from this form shows up as a row with isPersonalAccount set.
        idleUntil("account listed") { rows(list).any { it.isPersonalAccount } }

        // Swipe left sets cash as the default.
        val cash = rows(list).first { it.isCash }
        // Takes the index from the current rows, since the list order can change as methods are
        // added.
        list.viewModelForTest().onSwipeAction(rows(list).indexOf(cash), 1, cash)
        idleUntil("cash default") { wallet.isAlreadyDefaultPaymentMethod(0, cash.paymentType) }

        // Swipe right removes the account once confirmed.
        val account = rows(list).first { it.isPersonalAccount }
        // This action asks before removing, so the row stays until the remove dialog is confirmed.
        list.viewModelForTest().onSwipeAction(rows(list).indexOf(account), 2, account)
        idleUntil("remove asked") { dialogTitled(R.string.remove_payment_title) != null }
        dialogTitled(R.string.remove_payment_title)!!.confirmListener!!.invoke("")
        // Waits until no personal account row is left, which means the removal reached the backend
        // and the list was reloaded.
        idleUntil("account removed") { rows(list).none { it.isPersonalAccount } }

        // From the booking form, a tap chooses the method for the booking.
        presentation.showSelectPayment(true, true, UseCase.AddCard)
        // The side menu's list stays current until the new screen's transaction has run.
        shadowOf(Looper.getMainLooper()).idle()
        // screen waits for a SelectPaymentFragment, which the idle above makes the new one opened
        // with UseCase.AddCard.
        val booking = screen<SelectPaymentFragment>()
        idleUntil("list") { rows(booking).isNotEmpty() }
        // Clicks the select control of the first bound row; the holder exists only after the
        // RecyclerView has laid out.
        booking.binding.paymentMethodsList.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(R.id.paymentCardSelect)!!.performClick()
        // The click stores the chosen method on BookingController, so its paymentMethod must match
        // row 0's.
        assertEquals(rows(booking)[0].paymentMethod, BookingController.internalPaymentMethod?.paymentMethod)
    }

    /** P3: PayPal's approval page opens; once the payer approves and the page returns, the account is in the wallet. */
    @Test
    fun p3_payPalAccountIsAddedAfterApproval() {
        signedInWallet().binding.addPayPalButton.performClick()
        val payPal = screen<AddPayPalAccountFragment>()
        val model = ViewModelProvider(payPal)[AddPayPalAccountViewModel::class.java]
        // The view model publishes the authorize data after asking the backend, so the page
        // address is not there right away.
        idleUntil("approval page") { model.getAuthorizeLiveData().value != null }
        // The url carried by the authorize data is the approval page the web view would open.
        val approve = model.getAuthorizeLiveData().value!!.url
        // A plain HTTP GET to the approval page approves the account on the backend, as the payer
        // would; the response is only closed.
        OkHttpClient().newCall(Request.Builder().url(approve).build()).execute().close()
        // Calls the web view's return listener by hand, which makes the app finish adding the
        // account after approval.
        payPal.binding.payPalWebView.listener!!.onReturn()
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        // Going back dismisses the add screen without answering the default offer, leaving the
        // wallet list showing.
        presentation.popBackStack()
        idleUntil("PayPal listed") { rows(screen<SelectPaymentFragment>()).any { it.isPayPal } }
    }

    /** P6: a booking's 3-D Secure page returns; the transaction status is polled and the stand-in declines the card. */
    @Test
    fun p6_threeDSecurePaymentIsCheckedAndDeclined() {
        signedInWallet()
        // Pickup and destination are set on BookingController because SearchBestOffer builds its
        // booking search from them.
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        // answer turns each callback request into a value the test can use, waiting until the
        // callback has run.
        val offer = answer<SearchBestOffer> { SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Booking), it) }
        // payload!! fails the test if the confirmation came back without a payload.
        val confirmed = answer<AppConfirmOffer> { AppConfirmOffer.perform(offer, "Ada Rider", "07700900456", 800, 480, it) }.payload!!
        // Replaces the confirmation's 3-D Secure details so the page the app opens and its form
        // target both point at the backend's acs path.
        confirmed.content.threeDSecureResult = ThreeDSecureResult().apply {
            threeDSecurePostPage = "${backend.baseUrl()}/acs"
            paReq = "pareq"
            acsUrl = "${backend.baseUrl()}/acs"
        }
        val states = mutableListOf<PaymentController.PaymentState?>()
        // An anonymous subscriber records every payment state in order for this test only, and is
        // unregistered before the asserts.
        val listener = object {
            @Subscribe
            fun handle(event: EVENT_PAYMENT_STATE) {
                states += event.state
            }
        }
        Bus.registerSubscriber(listener)
        // PayAtStart mode is passed with the confirmed offer; the page data is checked straight
        // after the call.
        PaymentController.startThreeDSecurePurchase(confirmed, PaymentController.PaymentMode.PayAtStart)
        // threeDPageData must already hold the page address when the start call returns, before
        // any looper idling.
        assertEquals("${backend.baseUrl()}/acs", PaymentController.threeDPageData!!.url)
        // Reporting a page start at ViewBooking for this booking makes the controller check the
        // transaction status.
        PaymentController.onPageStarted("${backend.baseUrl()}/ViewBooking?id=${confirmed.content.bookingId}")
        idleUntil("declined") { states.contains(PaymentController.PaymentState.FailedTransaction) }
        Bus.unregisterSubscriber(listener)
        // Compares where each state first appears in the recorded list, expecting the status check
        // before the failure.
        assertTrue(states.indexOf(PaymentController.PaymentState.CheckingTransactionStatus) < states.indexOf(PaymentController.PaymentState.FailedTransaction))
    }

    /**
     * Works whether perform calls back at once or later on the main looper, since the wait only
     * needs result to be set.
     */
    private inline fun <reified T : Any> answer(perform: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        perform { result = it }
        idleUntil(T::class.java.simpleName) { result != null }
        // The wait above ends only once result is non-null, so the !! holds on return.
        return result!!
    }


    /** P2: a mistyped card is refused on the form; a good one goes through the gateway into the wallet. */
    private fun addCard(select: SelectPaymentFragment, number: String) {
        select.binding.addCardButton.performClick()
        with(screen<AddCardFragment>().binding) {
            cardName.type("Ada Rider")
            cardNumber.type(number)
            // The same expiry and security code are used for every card added through this helper.
            cardExpiry.type("12/39")
            cardCvv.type("123")
            // Save either refuses the form or starts the gateway call; callers wait for what
            // follows.
            addCardSave.performClick()
        }
    }

    @Test
    fun p2_cardIsRefusedWhenMistypedThenSavedThroughTheGateway() {
        val select = signedInWallet()
        addCard(select, "4111111111111112")
        // One idle lets the form's validation run before its text colour is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The refused number shows as red text on the card number field, and the form stays open.
        assertTrue(screen<AddCardFragment>().binding.cardNumber.getEditText().currentTextColor == activity.getColor(R.color.red))
        with(screen<AddCardFragment>().binding) {
            // The number differs from the refused one only in its last digit; the same form is
            // saved again.
            cardNumber.type("4111111111111111")
            addCardSave.performClick()
        }
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        presentation.popBackStack()
        val list = screen<SelectPaymentFragment>()
        idleUntil("card listed") { rows(list).any { it.isCard } }
    }

    /** P5: an expired card chosen from the list is replaced by the card added next. */
    @Test
    fun p5_expiredCardIsReplacedByTheNewCard() {
        val select = signedInWallet()
        addCard(select, "4111111111111111")
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        presentation.popBackStack()
        val list = screen<SelectPaymentFragment>()
        idleUntil("card listed") { rows(list).any { it.isCard } }
        val old = rows(list).first { it.isCard }

        // Setting the expired method on the ExpiredCardController in its Bootstrap scope makes the
        // next card added replace it.
        Bootstrap.get<ExpiredCardController>(Bootstrap.EXPIRED_CARD_SCOPE).expiredPaymentMethod = old
        // The next card is added from the same list screen the old card was read from.
        addCard(list, "5555555555554444")
        idleUntil("old card replaced") {
            // Exactly one card row left, and not equal to the old one, shows the old card was
            // replaced rather than kept next to the new one.
            rows(screen<SelectPaymentFragment>()).filter { it.isCard }.let { cards -> cards.size == 1 && cards[0] != old }
        }
        // The old card's id and type are no longer the wallet's default.
        assertFalse(wallet.isAlreadyDefaultPaymentMethod(old.paymentMethodId, old.paymentType))
    }

    /** P6: the card SDK asks for a 3-D Secure 2 challenge; the cardholder types the code sent and the card is saved. */
    @Test
    fun p6_cardChallengeIsAnsweredAndTheCardSaved() {
        // These backend preferences switch the app to another card provider for this test only,
        // since the backend is new per test.
        backend.setPreference("CreditCardProvider", "Judo")
        backend.setPreference("JudoId", "100200300")
        // Global switches that make the card SDK ask for a challenge and approve it; stop turns
        // both off.
        CardTransactionManager.challengeForTest(true)
        CardTransactionManager.approveForTest(true)
        signedInWallet().binding.addCardButton.performClick()
        with(screen<AddCardFragment>().binding) {
            cardName.type("Ada Rider")
            cardNumber.type("4111111111111111")
            cardExpiry.type("12/39")
            cardCvv.type("123")
            // This provider's form also needs the address, town and postcode fields, which the
            // other card helper does not fill.
            cardAddress1.type("1 High Street")
            cardTown.type("London")
            cardPostcode.type("N1 9GU")
            addCardSave.performClick()
        }
        // The app starts the challenge screen for a result; its intent is reused to build that
        // screen and to return the result.
        val request = handedOver("challenge started")
        // Builds the SDK's ChallengeActivity from the very intent the app sent, so it carries the
        // app's challenge data.
        val challenge = Robolectric.buildActivity(ChallengeActivity::class.java, request).setup().get()
        idleUntil("code screen") { challenge.supportFragmentManager.findFragmentById(android.R.id.content) is TextChallengeFragment }
        val code = challenge.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        // The header text shows the challenge is a purchase authentication before the code is
        // entered.
        assertEquals("Purchase authentication", code.findViewById<TextView>(R.id.challengeInfoHeader)!!.text.toString())
        // The backend keeps the last code it issued, which is typed as the cardholder would.
        code.findViewById<EditText>(R.id.challengeInput)!!.setText(backend.lastIssuedCode())
        code.findViewById<View>(R.id.submitAuthenticationButton)!!.performClick()
        idleUntil("challenge answered") { challenge.isFinishing }
        // Hands the challenge's result code and data back to the app's activity as the answer to
        // the request it made.
        shadowOf(activity).receiveResult(request, shadowOf(challenge).resultCode, shadowOf(challenge).resultIntent)
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        presentation.popBackStack()
        idleUntil("card listed") { rows(screen<SelectPaymentFragment>()).any { it.isCard } }
    }

    /**
     * P2 (Stripe): the sheet is presented with the stand-in's setup intent; Stripe's service can't answer here, so
     * each result the sheet returns goes to the app's handler: cancelled closes, failed says so, completed offers the card.
     */
    @Test
    fun p2_stripeSheetIsPresentedWithTheSetupIntentAndItsResultsHandled() {
        backend.setPreference("CreditCardProvider", "Stripe")
        backend.setPreference("StripePublishableKey", "pk_test_standin")
        signedInWallet()
        // The publishable key from the backend preference must reach Stripe's PaymentConfiguration
        // by the time the wallet has loaded.
        assertEquals("pk_test_standin", PaymentConfiguration.getInstance(activity).publishableKey)
        fun presentSheet(): StripeController {
            screen<SelectPaymentFragment>().binding.addCardButton.performClick()
            screen<AddStripeCardFragment>()
            val sheet = handedOver("sheet presented")
            // The StripeController in its Bootstrap scope holds the payment method whose id is
            // part of the setup intent's client secret.
            return Bootstrap.get<StripeController>(Bootstrap.STRIPE_SCOPE).also {
                // The sheet's extras must carry a client secret built from seti_, the method id
                // and _secret_, so the sheet got this method's setup intent.
                assertTrue(sheet.extras.toString().contains("clientSecret=seti_${it.paymentMethod!!.paymentMethodId}_secret_"))
            }
        }

        // A cancelled result closes the add screen, so the next line waits for the wallet list
        // again.
        presentSheet().onPaymentSheetResult(PaymentSheetResult.Canceled)
        screen<SelectPaymentFragment>()
        // A failed result with an exception must be reported to the user by a toast titled with
        // the error title.
        presentSheet().onPaymentSheetResult(PaymentSheetResult.Failed(IllegalStateException("Your card was declined.")))
        idleUntil("failure told") { toastTitled(R.string.error_title) }
        screen<SelectPaymentFragment>()
        // A completed result makes the app offer the new card as the default.
        presentSheet().onPaymentSheetResult(PaymentSheetResult.Completed)
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
    }

    /** P2 (myPOS): the card-store screen starts with the verification amount; a failed store is told, a stored card is saved. */
    @Test
    fun p2_myPosFailedStoreIsToldAndAStoredCardSaved() {
        backend.setPreference("CreditCardProvider", "MyPos")
        signedInWallet()
        fun storeScreen(): Intent {
            screen<SelectPaymentFragment>().binding.addCardButton.performClick()
            screen<AddMyPosCardFragment>()
            return handedOver("card-store screen started")
        }
        // Builds the result the card-store screen would return, with a status and, if given, the
        // stored card; a null card adds no card extra.
        fun answer(store: Intent, status: Int, card: StoredCardModel?) = shadowOf(activity).receiveResult(store, Activity.RESULT_OK,
            Intent().putExtra(MyPos.INTENT_EXTRA_STATUS, status).apply { card?.let { putExtra(MyPos.INTENT_EXTRA_STORED_CARD, it) } })

        val store = storeScreen()
        // The card-store screen must be started with a verification amount extra.
        assertTrue(store.hasExtra(MyPos.INTENT_EXTRA_VERIFICATION_AMOUNT))
        // Status 1 with no card is answered as a failed store, which the app reports by toast.
        answer(store, 1, null)
        idleUntil("failure told") { toastTitled(R.string.custom_credit_card_failed_to_add) }
        // Status 0 with a stored card is saved; nanoTime gives a new token on each run.
        answer(storeScreen(), 0, StoredCardModel("tok-${System.nanoTime()}", 1, "411111******1111", "1239"))
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        presentation.popBackStack()
        idleUntil("card listed") { rows(screen<SelectPaymentFragment>()).any { it.isCard } }
    }

    /**
     * Looks the dialog up by its tag, so it is null whenever the warning is not shown.
     */
    private val missingCards get() = activity.supportFragmentManager.findFragmentByTag(MissingCardsDialogFragment.FRAGMENT_TAG)

    /** P5: after the card gateway changes, the empty wallet warns once that saved cards are gone; "add" opens the card form. */
    @Test
    fun p5_missingCardsWarningIsShownOnceAndOffersANewCard() {
        backend.setPreference("CreditCardProvider", "Opayo")
        signedInWallet()
        idleUntil("warning shown") { missingCards != null }
        // The add control on the warning must lead straight to the card form.
        missingCards!!.requireView().findViewById<View>(R.id.missingCardsAdd)!!.performClick()
        screen<AddCardFragment>()
        // Going back and reopening the wallet checks that the warning does not come back a second
        // time.
        presentation.popBackStack()
        presentation.showSelectPayment(true, true, UseCase.AddCardSideMenu)
        idleUntil("wallet loaded") { rows(screen<SelectPaymentFragment>()).isNotEmpty() }
        // Idles 50 more rounds after the rows load, so a warning raised late would already be
        // attached.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        // Null here means this opening showed no warning after the first one had been shown and
        // used.
        assertEquals(null, missingCards)
    }

    /**
     * P6 (Google Pay readiness): the wallet offers Google Pay and the app asks Stripe's launcher; Google's service can't
     * answer here (its wallet client isn't served), so the row is greyed out; a ready answer makes it usable.
     */
    @Test
    fun p6_googlePayRowFollowsTheReadinessAnswer() {
        backend.setGooglePayOffered(true)
        backend.setPreference("StripePublishableKey", "pk_test_standin")
        // The first opening fetched the wallet; the next one knows it offers Google Pay.
        val first = signedInWallet()
        // Reopening the list creates a new fragment, which the wait below tells apart from the
        // first by identity.
        presentation.showSelectPayment(true, true, UseCase.AddCardSideMenu)
        idleUntil("wallet opened again") { current.let { it is SelectPaymentFragment && it !== first } }
        val list = screen<SelectPaymentFragment>()
        idleUntil("Google Pay listed") { rows(list).any { it.isGooglePay } }
        // Returns null until the Google Pay row's holder is bound, so the waits below poll until
        // it is laid out.
        fun googlePayCard() = list.binding.paymentMethodsList.findViewHolderForAdapterPosition(rows(list).indexOfFirst { it.isGooglePay })
            ?.itemView?.findViewById<View>(R.id.paymentCard)
        // With no readiness answer, the view model holds false and the row's card is drawn at half
        // opacity.
        idleUntil("shown not ready") { list.viewModelForTest().googlePayReadyLiveData.value == false && googlePayCard()?.alpha == 0.5f }
        // Feeds a ready answer straight to the view model, standing in for a ready reply from the
        // launcher.
        list.viewModelForTest().onGooglePayReady(true)
        // Once ready, the row's card returns to full opacity and can be used.
        idleUntil("shown usable") { googlePayCard()?.alpha == 1.0f }
    }
}
