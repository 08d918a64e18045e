package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE
import com.ralvirex.premiumapp3.feed.AppConfirmOffer
import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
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
import com.ralvirex.stubbackend.StubBackend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.Shadows.shadowOf

/** The payment jobs P1-P6 on MainActivity's screens against the stand-in backend (card gateway: Opayo). */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    private lateinit var backend: StubBackend
    private lateinit var activity: MainActivity
    private val dialogs = mutableListOf<EVENT_UI_SHOW_MESSAGE_DIALOG>()

    @Before
    fun start() {
        releaseEarlierAppsSubscribers()
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        Bus.registerSubscriber(this)
    }

    @After
    fun stop() {
        Bus.unregisterSubscriber(this)
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
        stopKoin()
        releaseEarlierAppsSubscribers()
    }

    /**
     * The app registers its controllers and screens on one static bus; the app of another test
     * (its Koin singles, view models) would still answer this one's events, and this one's theirs.
     * The app's objects stay.
     */
    private fun releaseEarlierAppsSubscribers() {
        val bus = Class.forName("com.ralvirex.premiumapp3.utils.Bus").run { getDeclaredField("INSTANCE").get(null) }
        val eventBus = bus.javaClass.getDeclaredField("defaultInstance\$delegate").run {
            isAccessible = true
            (get(bus) as Lazy<*>).value as EventBus
        }
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").run {
            isAccessible = true
            (get(eventBus) as Map<*, *>).keys.filterNotNull()
        }
        subscribers.filter { runCatching { it.javaClass.getDeclaredField("INSTANCE") }.isFailure }.forEach { eventBus.unregister(it) }
    }

    @Subscribe
    fun handle(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        dialogs += event
    }

    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("not reached: $what", done())
    }

    private val current: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private inline fun <reified F : Fragment> screen(): F {
        idleUntil(F::class.java.simpleName) { current is F }
        return current as F
    }

    private val presentation: PresentationController get() = KoinPlatform.getKoin().get()
    private val wallet: WalletController get() = KoinPlatform.getKoin().get()

    private fun CardViewEditText.type(text: String) {
        setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogTitled(title: Int) = dialogs.lastOrNull { it.title.toString() == activity.getString(title) }

    /** A new user, signed in once the app has started, with the wallet open from the side menu. */
    private fun signedInWallet(useCase: UseCase = UseCase.AddCardSideMenu): SelectPaymentFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("started") { ServiceController.currentUIState != UIState.LOADING }
        var signedIn = false
        val email = "ada${System.nanoTime()}@example.com"
        Register.perform("Ada", "Rider", email, "7700900456", "GB", "Secret-123", "captcha") {
            ProfileController.loginSuccess(it, LoginDetails(ProfileController.LoginType.Email, email))
            signedIn = true
        }
        idleUntil("signed in") { signedIn && ProfileController.isLoggedIn() }
        // Each state answer after the sign-in puts the home screen back, so the wallet opens once
        // home is shown and those answers are in.
        idleUntil("home") { presentation.isHomeShown }
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        presentation.showSelectPayment(true, true, useCase)
        return screen<SelectPaymentFragment>().also { idleUntil("wallet loaded") { rows(it).isNotEmpty() } }
    }

    private fun SelectPaymentFragment.viewModelForTest() = ViewModelProvider(this)[SelectPaymentViewModel::class.java]

    private fun rows(fragment: SelectPaymentFragment): List<GetPaymentMethodsContent> =
        fragment.viewModelForTest().paymentMethodsLiveData.value ?: emptyList()

    /** P4: the account is checked, added, and offered as the default. */
    private fun addAccount(select: SelectPaymentFragment, password: String) {
        select.binding.addAccountButton.performClick()
        with(screen<AddAccountFragment>().binding) {
            accountId.type("ACME01")
            accountPassword.type(password)
            addAccountConfirm.performClick()
        }
    }

    @Test
    fun p4_businessAccountIsAddedAfterAWrongPasswordAndMadeDefault() {
        val select = signedInWallet()
        addAccount(select, "wrong")
        idleUntil("account error dialog") { dialogTitled(R.string.add_account_error_title) != null }
        screen<AddAccountFragment>().binding.accountPassword.type("acme-secret")
        screen<AddAccountFragment>().binding.addAccountConfirm.performClick()
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        dialogTitled(R.string.default_payment_title)!!.confirmListener!!.invoke("")
        val list = screen<SelectPaymentFragment>()
        idleUntil("account listed as default") { rows(list).any { it.description == "Acme Ltd" && it.isDefault == true } }
    }

    @Test
    fun p1_walletChoosesSetsDefaultAndRemovesBySwipe() {
        val select = signedInWallet()
        addAccount(select, "acme-secret")
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        presentation.popBackStack()
        val list = screen<SelectPaymentFragment>()
        idleUntil("account listed") { rows(list).any { it.isPersonalAccount } }

        // Swipe left sets cash as the default.
        val cash = rows(list).first { it.isCash }
        list.viewModelForTest().onSwipeAction(rows(list).indexOf(cash), 1, cash)
        idleUntil("cash default") { wallet.isAlreadyDefaultPaymentMethod(0, cash.paymentType) }

        // Swipe right removes the account once confirmed.
        val account = rows(list).first { it.isPersonalAccount }
        list.viewModelForTest().onSwipeAction(rows(list).indexOf(account), 2, account)
        idleUntil("remove asked") { dialogTitled(R.string.remove_payment_title) != null }
        dialogTitled(R.string.remove_payment_title)!!.confirmListener!!.invoke("")
        idleUntil("account removed") { rows(list).none { it.isPersonalAccount } }

        // From the booking form, a tap chooses the method for the booking.
        presentation.showSelectPayment(true, true, UseCase.AddCard)
        // The side menu's list stays current until the new screen's transaction has run.
        shadowOf(Looper.getMainLooper()).idle()
        val booking = screen<SelectPaymentFragment>()
        idleUntil("list") { rows(booking).isNotEmpty() }
        booking.binding.paymentMethodsList.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(R.id.paymentCardSelect)!!.performClick()
        assertEquals(rows(booking)[0].paymentMethod, BookingController.internalPaymentMethod?.paymentMethod)
    }

    /** P3: PayPal's approval page opens; once the payer approves and the page returns, the account is in the wallet. */
    @Test
    fun p3_payPalAccountIsAddedAfterApproval() {
        signedInWallet().binding.addPayPalButton.performClick()
        val payPal = screen<AddPayPalAccountFragment>()
        val model = ViewModelProvider(payPal)[AddPayPalAccountViewModel::class.java]
        idleUntil("approval page") { model.getAuthorizeLiveData().value != null }
        val approve = model.getAuthorizeLiveData().value!!.url
        OkHttpClient().newCall(Request.Builder().url(approve).build()).execute().close()
        payPal.binding.payPalWebView.listener!!.onReturn()
        idleUntil("default offered") { dialogTitled(R.string.default_payment_title) != null }
        presentation.popBackStack()
        idleUntil("PayPal listed") { rows(screen<SelectPaymentFragment>()).any { it.isPayPal } }
    }

    /** P6: a booking's 3-D Secure page returns; the transaction status is polled and the stand-in declines the card. */
    @Test
    fun p6_threeDSecurePaymentIsCheckedAndDeclined() {
        signedInWallet()
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)
        val offer = answer<SearchBestOffer> { SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Booking), it) }
        val confirmed = answer<AppConfirmOffer> { AppConfirmOffer.perform(offer, "Ada Rider", "07700900456", 800, 480, it) }.payload!!
        confirmed.content.threeDSecureResult = ThreeDSecureResult().apply {
            threeDSecurePostPage = "${backend.baseUrl()}/acs"
            paReq = "pareq"
            acsUrl = "${backend.baseUrl()}/acs"
        }
        val states = mutableListOf<PaymentController.PaymentState?>()
        val listener = object {
            @Subscribe
            fun handle(event: EVENT_PAYMENT_STATE) {
                states += event.state
            }
        }
        Bus.registerSubscriber(listener)
        PaymentController.startThreeDSecurePurchase(confirmed, PaymentController.PaymentMode.PayAtStart)
        assertEquals("${backend.baseUrl()}/acs", PaymentController.threeDPageData!!.url)
        PaymentController.onPageStarted("${backend.baseUrl()}/ViewBooking?id=${confirmed.content.bookingId}")
        idleUntil("declined") { states.contains(PaymentController.PaymentState.FailedTransaction) }
        Bus.unregisterSubscriber(listener)
        assertTrue(states.indexOf(PaymentController.PaymentState.CheckingTransactionStatus) < states.indexOf(PaymentController.PaymentState.FailedTransaction))
    }

    private inline fun <reified T : Any> answer(perform: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        perform { result = it }
        idleUntil(T::class.java.simpleName) { result != null }
        return result!!
    }

    private fun address(text: String, latitude: Double, longitude: Double) = AppAddress(PopularAddress().also {
        it.addressText = text
        it.latitude = latitude
        it.longitude = longitude
    })

    /** P2: a mistyped card is refused on the form; a good one goes through the gateway into the wallet. */
    private fun addCard(select: SelectPaymentFragment, number: String) {
        select.binding.addCardButton.performClick()
        with(screen<AddCardFragment>().binding) {
            cardName.type("Ada Rider")
            cardNumber.type(number)
            cardExpiry.type("12/39")
            cardCvv.type("123")
            addCardSave.performClick()
        }
    }

    @Test
    fun p2_cardIsRefusedWhenMistypedThenSavedThroughTheGateway() {
        val select = signedInWallet()
        addCard(select, "4111111111111112")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen<AddCardFragment>().binding.cardNumber.getEditText().currentTextColor == activity.getColor(R.color.red))
        with(screen<AddCardFragment>().binding) {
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

        Bootstrap.get<ExpiredCardController>(Bootstrap.EXPIRED_CARD_SCOPE).expiredPaymentMethod = old
        addCard(list, "5555555555554444")
        idleUntil("old card replaced") {
            rows(screen<SelectPaymentFragment>()).filter { it.isCard }.let { cards -> cards.size == 1 && cards[0] != old }
        }
        assertFalse(wallet.isAlreadyDefaultPaymentMethod(old.paymentMethodId, old.paymentType))
    }
}
