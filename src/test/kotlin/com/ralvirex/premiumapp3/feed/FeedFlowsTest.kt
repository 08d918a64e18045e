/*
 * Runs the feed classes' calls against a fresh StubBackend for each test. The backend's URL goes
 * into the property named by TaskClientBuilder.BACKEND_PROPERTY, and releaseEarlierApp first
 * clears subscribers left by earlier tests. Two helpers wait for answers. call captures a result
 * passed to a handler, and posted captures an event that reaches this test's @Subscribe methods.
 * Both spin the Robolectric main looper until the answer arrives or ten seconds pass. Teardown
 * undoes setup and stops Koin.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.address
import android.os.Looper
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.SearchBestOfferRequest
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import org.greenrobot.eventbus.Subscribe
import com.ralvirex.premiumapp3.releaseEarlierApp
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feed classes' own calls against the stand-in backend, one flow group each. */
@RunWith(RobolectricTestRunner::class)
class FeedFlowsTest {

    private lateinit var backend: StubBackend
    /**
     * Filled by the handlers below. It is cleared at each posted() call, so an older answer cannot
     * satisfy a new wait.
     */
    private val posted = mutableListOf<Any>()

    @Before
    fun start() {
        // This runs before registering, so leftover app objects cannot answer this test's events.
        releaseEarlierApp()
        backend = StubBackend.start(0)
        // Set before any call in the test, so the feed calls go to this backend.
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        Bus.registerSubscriber(this)
    }

    @After
    fun stop() {
        // Undone in the reverse order of start().
        Bus.unregisterSubscriber(this)
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
        // The app's start (ApplicationInstance) starts Koin, which a later app start may not do again.
        stopKoin()
    }

    /**
     * Drains the main looper, then sleeps 5 ms so background work can reach it. After ten seconds
     * it fails with "no answer in time".
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("no answer in time", done())
    }

    /** Runs a call whose result goes to a handler and returns that result. */
    private fun <T> call(perform: ((T) -> Unit) -> Unit): T {
        // The result is null until the handler runs, so a handler that answers with null would
        // time out.
        var result: T? = null
        perform { result = it }
        idleUntil { result != null }
        return result!!
    }

    /** Runs a call whose result goes onto the Bus and returns what was posted. */
    private inline fun <reified T> posted(perform: () -> Unit): T {
        // Cleared first, so only events posted after perform() can count.
        posted.clear()
        perform()
        idleUntil { posted.any { it is T } }
        // single() fails the test if two events of type T were posted.
        return posted.filterIsInstance<T>().single()
    }

    /**
     * Only these six event types reach posted, so posted() can return only these types.
     */
    @Subscribe fun handle(event: GetMyWallet) { posted += event }
    @Subscribe fun handle(event: ValidateAccount) { posted += event }
    @Subscribe fun handle(event: SaveAccount) { posted += event }
    @Subscribe fun handle(event: SetDefaultPaymentMethod) { posted += event }
    @Subscribe fun handle(event: DeletePaymentMethod) { posted += event }
    @Subscribe fun handle(event: AppCancelBooking) { posted += event }

    /**
     * Every sign-up uses the same phone and password and differs only by e-mail.
     */
    private fun signUp(email: String): Register =
        call { Register.perform("Ada", "Rider", email, "07700900123", "GB", PASSWORD, "captcha", it) }

    @Test
    fun signUpThenSignInThenResetThePassword() {
        val email = "ada@example.com"
        // A new address can register, and after Register the same check says it cannot.
        assertEquals(true, call<ConfirmEmail> { ConfirmEmail.perform(email, "captcha", responseHandler = it) }.userCanRegister)
        val registered = signUp(email)
        assertTrue(registered.isSuccess)
        assertNotNull(registered.modifyToken)
        assertEquals(false, call<ConfirmEmail> { ConfirmEmail.perform(email, "captcha", responseHandler = it) }.userCanRegister)

        // A wrong password fails and sets incorrectCredentials.
        val wrong = call<Login> { Login.perform(email, null, null, "not-it-99", false, it) }
        assertFalse(wrong.isSuccess)
        assertTrue(wrong.incorrectCredentials)
        assertTrue(call<Login> { Login.perform(email, null, null, PASSWORD, false, it) }.isSuccess)

        // forgot password: the e-mailed code buys a token that sets a new password
        assertEquals(6, call<SendForgotPasswordCodeEmail> { SendForgotPasswordCodeEmail.perform(email, responseHandler = it) }.codeLength)
        // Reads the code the stub issued, standing in for the e-mail.
        val code = backend.lastIssuedCode()
        // The wrong guess is "000000", or "111111" if "000000" happens to be the issued code, so
        // the guess never matches.
        assertFalse(call<ConfirmForgotPasswordCodeEmail> { ConfirmForgotPasswordCodeEmail.perform(email, "000000".takeIf { it != code } ?: "111111", responseHandler = it) }.isSuccess)
        val confirmed = call<ConfirmForgotPasswordCodeEmail> { ConfirmForgotPasswordCodeEmail.perform(email, code, responseHandler = it) }
        assertTrue(call<UpdatePassword> { UpdatePassword.perform("fresh-pass-2", confirmed.fmpToken!!, it) }.isSuccess)
        // After the reset the old password is refused.
        assertTrue(call<Login> { Login.perform(email, null, null, PASSWORD, false, it) }.incorrectCredentials)
        assertTrue(call<Login> { Login.perform(email, null, null, "fresh-pass-2", false, it) }.isSuccess)
    }

    @Test
    fun phoneCodeSignsUpAndThenSignsIn() {
        val phone = "07700900456"
        // The first send passes a captcha token, and the later send at sign-in passes none.
        assertEquals(6, call<SendOTPCode> { SendOTPCode.perform(phone, "GB", captchaToken = "captcha", responseHandler = it) }.codeLength)
        // An unknown phone gives noAccountWarning plus an otpToken, which OTPRegister then spends.
        val unknown = call<ConfirmOTPCode> { ConfirmOTPCode.perform(phone, "GB", backend.lastIssuedCode(), responseHandler = it) }
        assertTrue(unknown.noAccountWarning)
        val registered = call<OTPRegister> { OTPRegister.perform("Bo", "Rider", "bo@example.com", PASSWORD, unknown.otpToken, it) }
        assertTrue(registered.isSuccess)
        // the token is used up
        assertTrue(call<OTPRegister> { OTPRegister.perform("Bo", "Rider", "bo2@example.com", PASSWORD, unknown.otpToken, it) }.tokensInvalid)

        // A new code is sent. lastIssuedCode then returns that newest code for the sign-in
        // confirm.
        call<SendOTPCode> { SendOTPCode.perform(phone, "GB", responseHandler = it) }
        val signedIn = call<ConfirmOTPCode> { ConfirmOTPCode.perform(phone, "GB", backend.lastIssuedCode(), responseHandler = it) }
        assertTrue(signedIn.isSuccess)
        assertNotNull(signedIn.modifyToken)
    }

    @Test
    fun walletEdits() {
        signUp("cy@example.com")
        // A wrong account password fails. The valid answer supplies the id, password and name that
        // SaveAccount needs.
        assertFalse(posted<ValidateAccount> { ValidateAccount.perform("ACME01", "guess") }.isSuccess)
        val valid = posted<ValidateAccount> { ValidateAccount.perform("ACME01", "acme-secret") }
        assertTrue(valid.isSuccess)
        val saved = posted<SaveAccount> { SaveAccount.perform(valid.accountId!!, valid.password!!, valid.accountName!!) }
        // Built from the saved id, to match the account's entry in the wallet lists below.
        val account = PaymentMethod(saved.payload.paymentMethodId, PaymentMethod.PaymentType.PERSONAL_ACCOUNT)

        // The newly added account is the wallet's default.
        var wallet = posted<GetMyWallet> { GetMyWallet.perform(GetMyWallet.Purpose.PAYMENT_ADDED, account) }
        assertTrue(wallet.hasPaymentMethod())
        assertEquals(true, wallet.payload.content.wallet.single { it.paymentMethod == account }.isDefault)

        // Making cash the default (id 0) takes the default off the account.
        assertTrue(posted<SetDefaultPaymentMethod> { SetDefaultPaymentMethod.perform(PaymentMethod(0, PaymentMethod.PaymentType.CASH)) }.isSuccess)
        wallet = posted { GetMyWallet.perform(GetMyWallet.Purpose.GET_LIST) }
        assertEquals(false, wallet.payload.content.wallet.single { it.paymentMethod == account }.isDefault)

        // Deleting returns the deleted method. The account then leaves the wallet, and a second
        // delete fails.
        assertEquals(account, posted<DeletePaymentMethod> { DeletePaymentMethod.perform(account) }.payload.content)
        wallet = posted { GetMyWallet.perform(GetMyWallet.Purpose.PAYMENT_ADDED, account) }
        assertFalse(wallet.hasPaymentMethod())
        assertFalse(posted<DeletePaymentMethod> { DeletePaymentMethod.perform(account) }.isSuccess)
    }


    /** The app's own start (Koin, controllers), as the booking calls read the booking being made. */
    @Test
    fun offerConfirmListCancel() {
        signUp("di@example.com")
        GetMyProfile.perform()
        // GetMyProfile's answer sets ProfileController.userId, and booking waits for it.
        idleUntil { ProfileController.userId != null }
        // The offer search reads pickup and destination from BookingController, so both are set
        // first.
        BookingController.pickup = address("King's Cross", 51.5308, -0.1238)
        BookingController.destination = address("Tower of London", 51.5081, -0.0759)

        val offer = call<SearchBestOffer> { SearchBestOffer.perform(SearchBestOfferRequest(SearchBestOffer.SearchType.Booking), it) }
        assertTrue(offer.isSuccess)
        // priced from the distance (about 5.9 km by road)
        assertTrue(offer.payload!!.displayPrice!!.price.toDouble() in 12.0..16.0)

        val confirmed = call<AppConfirmOffer> { AppConfirmOffer.perform(offer, "Di Rider", "07700900999", 800, 480, it) }
        assertTrue(confirmed.isSuccess)
        val booking = confirmed.payload!!.content
        // an offer books once
        assertTrue(call<AppConfirmOffer> { AppConfirmOffer.perform(offer, "Di Rider", "07700900999", 800, 480, it) }.payload!!.isCarUnavailable)

        // With a fresh backend and a new user, the list holds only this booking.
        val list = call<GetAppBookingListForUser> { GetAppBookingListForUser.perform(it) }
        assertEquals(listOf(booking.bookingId), list.payload.content.map { it.bookingId })
        // Cancelling answers on the bus, and reading the booking back shows Cancelled.
        assertTrue(posted<AppCancelBooking> { AppCancelBooking.perform(booking.bookingId) }.isSuccess)
        val read = call<GetAppBookingById> { GetAppBookingById.perform(booking.bookingId, it) }
        assertEquals(BookingStatus.Cancelled, read.payload.content.status)
    }

    private companion object {
        /**
         * Shared so that the sign-ins use the password given at sign-up.
         */
        const val PASSWORD = "secret123"
    }
}
