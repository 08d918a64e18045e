/*
 * Drives MainActivity through its sign-in and sign-up screens under Robolectric, against a
 * StubBackend on a free local port that the app reaches through the backend system property. Each
 * step waits for the expected fragment to be in the container, types into its binding, then
 * clicks. Waiting means polling while the main looper is idled, so backend answers and fragment
 * transactions get delivered. The test is a Bus subscriber that collects toasts and image-upload
 * answers for the assertions. Setup must set the property and register before launch(), and
 * teardown undoes each piece, ending with stopKoin.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.LoginDetails
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.registration.AppleRegisterController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel
import com.ralvirex.stubbackend.StubBackend
import org.greenrobot.eventbus.Subscribe
import com.ralvirex.premiumapp3.releaseEarlierApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The sign-in and sign-up jobs R1-R8, driven on MainActivity's screens against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class RegistrationJobsTest {

    /**
     * Started fresh for each test; port 0 lets the system pick a free port, which baseUrl then
     * carries to the app.
     */
    private lateinit var backend: StubBackend
    /**
     * Stays null until launch(), so reading activity before launching fails on the !!, and stop()
     * uses ?. so a test that never launched still tears down.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity: MainActivity
        get() = controller!!.get()
    /**
     * Filled in posting order by the toast subscriber and searched by toasted().
     */
    private val toasts = mutableListOf<EVENT_UI_SHOW_TOAST>()

    @Before
    fun start() {
        releaseEarlierApp()
        backend = StubBackend.start(0)
        // Has to be set before launch() so the app's task client builds its URLs against this
        // backend rather than the fixed host.
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        // Registered before any screen runs, so a toast raised by the first screen is not missed.
        Bus.registerSubscriber(this)
    }

    @After
    fun stop() {
        // The app's objects outlive a test: the user signs out and is forgotten, as on a new device.
        ProfileController.unregisterFirebase()
        PreferencesController.setPreviousLoginDetails(null)
        // When no activity was launched the whole lifecycle chain is skipped.
        controller?.pause()?.stop()?.destroy()
        // The wallet (a Koin single on the bus) would outlive this Koin and answer later tests' wallet calls.
        Bus.unregisterSubscriber(KoinPlatform.getKoin().get<WalletController>())
        Bus.unregisterSubscriber(this)
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
        stopKoin()
    }

    /**
     * Set only by the upload-response subscriber and never reset; JUnit makes a new instance for
     * each test, so each test starts with false.
     */
    private var imageUploaded = false

    @Subscribe
    fun handle(event: EVENT_UI_SHOW_TOAST) {
        toasts += event
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) {
        imageUploaded = true
    }

    /**
     * Compares the toast title's text with the resolved string resource, so any toast showing that
     * same text matches.
     */
    private fun toasted(title: Int) = toasts.any { it.title.toString() == activity.getString(title) }

    private fun launch() {
        // setup() takes the activity through create, start and resume until it is visible, so the
        // first login fragment gets added.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Polls for up to 15 seconds. Each round idles the main looper so posted work runs, then
     * sleeps 5 ms so background threads can progress. The check after the loop fails with "not
     * reached: " plus the label when time runs out.
     */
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

    /**
     * On a timeout the message also names the fragment that is showing, for example "not reached:
     * EmailFragment, on NameFragment".
     */
    private inline fun <reified F : Fragment> screen(): F {
        runCatching { idleUntil(F::class.java.simpleName) { current is F } }
            .onFailure { throw AssertionError("${it.message}, on ${current?.javaClass?.simpleName}") }
        // Reached only after the wait succeeded, so current is an F here.
        return current as F
    }

    private fun EditText.type(text: String) {
        setText(text)
        // Idling after setText runs the text watchers and anything they post before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the code the backend sent, or the one given. */
    private fun enterCode(code: String? = null) = with(screen<ValidationCodeFragment>().binding) {
        // The code screen can appear before the send request completes, so this waits until the
        // backend has issued a code; with no code given, that latest code is typed.
        idleUntil("a code sent") { backend.lastIssuedCode() != null }
        validationCodeInput.type(code ?: backend.lastIssuedCode())
        validationCodeConfirm.performClick()
    }

    /**
     * The same text goes into both fields, so a mismatch is never the reason a password gets
     * refused.
     */
    private fun setPassword(password: String) = with(screen<SetPasswordFragment>().binding) {
        newPasswordInput.type(password)
        confirmPasswordInput.type(password)
        setPasswordConfirm.performClick()
    }

    /** R1 up to sign-up: phone, captcha, code (a wrong one first), e-mail, name, password. */
    private fun signUpByPhone(email: String) {
        launch()
        with(screen<LoginPageFragment>().binding) {
            // The phone number is entered only once the dial codes have loaded and one is shown.
            idleUntil("country codes") { dialCodeText.text.isNotEmpty() }
            telephoneInput.type("7700900123")
            continuePhone.performClick()
        }
        // The wrong code must raise the validation-code toast; the screen stays on
        // ValidationCodeFragment, so the next enterCode finds it again.
        enterCode("0000")
        idleUntil("wrong code error") { toasted(R.string.error_validation_code) }
        enterCode()
        with(screen<EmailFragment>().binding) {
            emailInput.type(email)
            emailConfirm.performClick()
        }
        with(screen<NameFragment>().binding) {
            firstNameInput.type("Ada")
            lastNameInput.type("Rider")
            nameConfirm.performClick()
        }
        setPassword(PASSWORD)
        // Sign-up counts as finished only when ProfileController reports a login, not when the
        // password screen closes.
        idleUntil("signed in") { ProfileController.isLoggedIn() }
    }

    private fun registerByEmail(email: String) {
        var done = false
        // Creates the account through the Register feed without any screens, and waits on the
        // callback flag so the account exists before a login flow looks it up.
        Register.perform("Ada", "Rider", email, "7700900456", "GB", PASSWORD, "captcha") { done = true }
        idleUntil("registered") { done }
    }

    /** R2 and R3 start alike: e-mail, captcha, then the password screen of an existing account. */
    private fun toPasswordLogin(email: String): PasswordLoginFragment {
        launch()
        registerByEmail(email)
        // The e-mail is already registered, so the e-mail screen leads to PasswordLoginFragment
        // rather than the name screen; screen()'s type comes from this function's return type.
        screen<LoginPageFragment>().binding.continueEmail.performClick()
        with(screen<EmailFragment>().binding) {
            emailInput.type(email)
            emailConfirm.performClick()
        }
        return screen()
    }

    @Test
    fun r1_newUserSignsUpByPhoneAfterAWrongCode() {
        signUpByPhone("ada@example.com")
        // "Ada" is the first name that signUpByPhone typed on the name screen.
        assertEquals("Ada", ProfileController.firstName)
        // Sign-up ends at home, signed in: the state is HOME and the side drawer opens.
        screen<AddPaymentRegisterFragment>().binding.addPaymentRegisterSkip.performClick()
        screen<ProfileImageFragment>().binding.profileImageSkip.performClick()
        screen<CurrentLocationFragment>()
        assertEquals(ServiceController.UIState.HOME, ServiceController.currentUIState)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun r2_existingUserSignsInByEmailWithPassword() {
        with(toPasswordLogin("bea@example.com").binding) {
            passwordInput.type("wrong-password")
            passwordLoginConfirm.performClick()
            // The wrong password must produce its toast while the fragment stays up, so the same
            // binding is reused for the correct one.
            idleUntil("wrong password error") { toasted(R.string.error_password) }
            passwordInput.type(PASSWORD)
            passwordLoginConfirm.performClick()
        }
        idleUntil("signed in") { ProfileController.isLoggedIn() }
        assertEquals("bea@example.com", ProfileController.userName)
    }

    @Test
    fun r3_forgottenPasswordIsResetByEmailCodeUnderTheRules() {
        toPasswordLogin("cy@example.com").binding.forgotPassword.performClick()
        enterCode()
        setPassword("short")
        // "short" is refused by the password rules and the set-password screen stays, so the
        // second setPassword finds it again.
        idleUntil("rule refused") { toasted(R.string.error_password_invalid) }
        setPassword("a-new-password-9")
        idleUntil("signed in") { ProfileController.isLoggedIn() }
    }

    @Test
    fun r4_appleSignInForANewUserConfirmsAPhone() {
        val apple = AppleRegisterController()
        // Replaces the OAuth provider list with only this Apple controller, so the Apple button
        // uses it.
        loadKoinModules(module { factory<List<OAuthController.OAuthProvider>> { listOf(apple) } })
        launch()
        screen<LoginPageFragment>().binding.continueApple.performClick()
        // The provider's page is hosted in a dialog as the first child of web_holder, so the test
        // fetches that WebView from the latest dialog.
        val webView = ShadowDialog.getLatestDialog()!!.findViewById<android.view.ViewGroup>(R.id.web_holder)!!.getChildAt(0) as WebView
        // Reporting the redirect URI as a finished page is what ends the provider step, with no
        // page actually loaded.
        shadowOf(webView).webViewClient.onPageFinished(webView, KoinPlatform.getKoin().get<SettingsController>().appleRedirectUri())
        // A new user from this provider must confirm a phone number and a code before being signed
        // in.
        with(screen<TelephoneFragment>().binding) {
            telephoneNumberInput.type("7700900789")
            telephoneConfirm.performClick()
        }
        enterCode()
        idleUntil("signed in") { ProfileController.isLoggedIn() }
    }

    /** R4: Facebook's login screen is started from the button; the provider's answer can't come here (a sign-in service). */
    @Test
    fun r4_facebookSignInStartsTheFacebookLogin() {
        // The Facebook button shows only when this backend preference is on, which is why the wait
        // below checks its visibility.
        backend.setPreference("EnableFacebookLogin", true)
        // Its init provider, which Robolectric does not run from the library's manifest, starts the SDK
        // from the app's meta-data; the SDK's calls to its own servers (settings, app events) are not made here.
        FacebookSdk.setExecutor { }
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        launch()
        with(screen<LoginPageFragment>().binding) {
            idleUntil("Facebook offered") { continueFacebook.isVisible }
            continueFacebook.performClick()
        }
        // The click ends in startActivityForResult. Peeking first waits without consuming the
        // intent, and the next line takes it to check its target.
        idleUntil("login started") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(FacebookActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun r5_returningUserContinuesFromThePreviousLoginPage() {
        launch()
        registerByEmail("dee@example.com")
        // Stored previous-login details make showLogin present PreviousLoginPageFragment, showing
        // that account.
        PreferencesController.setPreviousLoginDetails(LoginDetails(ProfileController.LoginType.Email, "dee@example.com"))
        KoinPlatform.getKoin().get<com.ralvirex.premiumapp3.services.PresentationController>().showLogin()
        with(screen<PreviousLoginPageFragment>().binding) {
            assertEquals("dee@example.com", previousLoginAccount.text.toString())
            previousLoginOther.performClick()
        }
        screen<LoginPageFragment>().binding.continueEmail.performClick()
        // Another address is typed and then abandoned with back, which must return to the
        // previous-login page with dee's account still offered.
        screen<EmailFragment>().binding.emailInput.type("other@example.com")
        activity.onBackPressedDispatcher.onBackPressed()
        with(screen<PreviousLoginPageFragment>().binding) {
            previousLoginContinue.performClick()
        }
        // Continuing with the stored e-mail account goes straight to the password screen, since
        // that account exists.
        screen<PasswordLoginFragment>()
    }

    @Test
    fun r6_dialCodeIsPickedFromTheFilteredList() {
        launch()
        screen<LoginPageFragment>().binding.dialCodeContainer.performClick()
        with(screen<CountryPickerFragment>().binding) {
            countrySearch.type("france")
            // Each search narrows the list to a single row: by name here, by a name whose dial
            // code other countries share next, then by dial code.
            idleUntil("one country by its name") { countryList.adapter?.itemCount == 1 }
            countrySearch.type("united states")
            idleUntil("a country that shares its dial code") { countryList.adapter?.itemCount == 1 }
            countrySearch.type("+33")
            idleUntil("one country") { countryList.adapter?.itemCount == 1 }
            // The list isn't laid out here on its own, so measuring and laying it out at 1000x1000
            // creates the row view that getChildAt(0) needs.
            countryList.measure(0, 0)
            countryList.layout(0, 0, 1000, 1000)
            countryList.getChildAt(0).performClick()
        }
        with(screen<LoginPageFragment>().binding) {
            // Picking the row returns to the login page, which then shows the chosen dial code.
            idleUntil("dial code shown") { dialCodeText.text.toString() == "+33" }
        }
    }

    @Test
    fun r7_r8_afterSignUpTheCardIsSkippedAndAProfileImageUploaded() {
        signUpByPhone("eve@example.com")
        screen<AddPaymentRegisterFragment>().binding.addPaymentRegisterSkip.performClick()
        val fragment = screen<ProfileImageFragment>()
        val file = File(activity.filesDir, "picked.jpg")
        // Writes a real 40x40 JPEG at quality 90 into the app's files directory, so the image can
        // be read, shown and uploaded.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The pick is passed through the view model's shared field, set here before the event
        // below.
        ProfileImageViewModel.imageUri = Uri.fromFile(file)
        EVENT_NEW_PROFILE_IMAGE()
        // The image must first be shown in the fragment, and then the backend's upload answer must
        // reach the subscriber.
        idleUntil("image shown") { fragment.binding.profileImage.drawable != null }
        idleUntil("uploaded") { imageUploaded }
    }

    companion object {
        /**
         * Shared by signUpByPhone, registerByEmail and r2's second attempt, so the correct
         * password matches the registered account.
         */
        private const val PASSWORD = "correct-horse-9"
    }
}
