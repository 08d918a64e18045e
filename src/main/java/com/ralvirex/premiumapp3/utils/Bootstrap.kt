/*
 * Sets up Koin dependency injection for the app and wraps its named scopes in a small API. start
 * registers app-wide singletons, a factory for the enabled sign-in providers, and per-flow scoped
 * controllers keyed by the qualifiers declared here. Callers resolve through get or inject, which
 * open a scope on demand through getScope. getScope notifies onScopeChange listeners when it
 * creates a scope, and get hooks OnScopeCallback instances into their scope. close ends scopes so
 * that the next access builds fresh instances. start must run before any other method, since they
 * all go through KoinPlatform.getKoin().
 */
package com.ralvirex.premiumapp3.utils

import android.app.Application
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AwaitingDriverController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.FlightsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.services.ZoneDetectController
import com.ralvirex.premiumapp3.services.registration.AddCardController
import com.ralvirex.premiumapp3.services.registration.AppleRegisterController
import com.ralvirex.premiumapp3.services.registration.EmailController
import com.ralvirex.premiumapp3.services.registration.FacebookRegisterController
import com.ralvirex.premiumapp3.services.registration.GoogleRegisterController
import com.ralvirex.premiumapp3.services.registration.LoginController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.PhoneController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICardActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.INameActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ISetPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.services.userprofile.UpdateProfileController
import com.ralvirex.premiumapp3.services.userprofile.UserProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IAreYouSureActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IDeleteAccountActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IReasonActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.services.wallets.ExpiredCardController
import com.ralvirex.premiumapp3.services.wallets.GooglePayReadyService
import com.ralvirex.premiumapp3.services.wallets.WalletController
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import java.io.Closeable

object Bootstrap {

    /**
     * Maps each qualifier to the listeners added through onScopeChange. They run only when
     * getScope creates a new scope, never when it returns an existing one. It is a plain mutable
     * map with no locking.
     */
    private val onScopeChangeListener = mutableMapOf<StringQualifier, MutableList<() -> Unit>>()
    val NONE = named("NONE")
    /**
     * getScope uses each qualifier's value string as both the scope id and the scope qualifier, so
     * each qualifier has at most one live scope at a time.
     */
    val LOGIN_SCOPE = named("LOGIN_SCOPE")
    val OAUTH_SCOPE = named("OAUTH_SCOPE")
    val EMAIL_SCOPE = named("EMAIL_SCOPE")
    val PHONE_SCOPE = named("PHONE_SCOPE")
    /**
     * Groups the four sign-in flow qualifiers, so passing it spread to close, as
     * close(*LOGIN_SCOPES), ends all of them in one call.
     */
    val LOGIN_SCOPES = arrayOf(
            LOGIN_SCOPE,
            OAUTH_SCOPE,
            EMAIL_SCOPE,
            PHONE_SCOPE
    )

    val ADD_CARD_SCOPE = named("ADD_CARD_SCOPE")
    val USER_PROFILE_SCOPE = named("USER_PROFILE_SCOPE")
    val UPDATE_PROFILE_SCOPE = named("UPDATE_PROFILE_SCOPE")

    val AWAITING_DRIVER_SCOPE = named("AWAITING_DRIVER_SCOPE")

    val STRIPE_SCOPE = named("STRIPE_SCOPE")
    val HAIL_TO_APP_SCOPE = named("HAIL_TO_APP_SCOPE")
    val EXPIRED_CARD_SCOPE = named("EXPIRED_CARD_SCOPE")

    /**
     * Each of these two qualifiers gets its own TravelProgramController with a different use case,
     * so both can be open at once with separate state.
     */
    val TRAVEL_PROGRAM_BOOKING_SCOPE = named("TRAVEL_PROGRAM_BOOKING_SCOPE")
    val TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE = named("TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE")

    val ADDRESS_SCOPE = named("ADDRESS_SCOPE")

    val REBOOK_SCOPE = named("REBOOK_SCOPE")

    val PAY_AT_END_SCOPE = named("PAY_AT_END_SCOPE")

    val FLIGHTS_SCOPE = named("FLIGHTS_SCOPE")

    val TIP_AND_RATE_SCOPE = named("TIP_AND_RATE_SCOPE")

    val ADD_FAVOURITE_SCOPE = named("ADD_FAVOURITE_SCOPE")

    /**
     * getScopeOrNull skips qualifiers whose scope was never opened or is already closed, so
     * repeated or early calls do nothing. After a close, the next get or getScope for that
     * qualifier creates a new scope and fires its onScopeChange listeners again.
     */
    fun close(vararg scopes: StringQualifier) {
        scopes.forEach { scopeQualifier ->
            KoinPlatform.getKoin().getScopeOrNull(scopeQualifier.value)?.close()
        }
    }

    // Resolves an instance from the given scope and registers it once as a callback of that scope.
    inline fun <reified T : Any> get(
            scopeQualifier: StringQualifier,
            noinline parameters: ParametersDefinition? = null
    ): T {

        // Because getScope creates the scope when it is missing, a caller never has to open a
        // scope before resolving from it.
        val scope = getScope(scopeQualifier)

        // parameters reach definitions that read it[0], such as OAuthController, EmailController,
        // PhoneController and AddCardController. A scoped instance is built once per scope
        // lifetime, so only the parameters of the first resolve in that lifetime are used.
        return scope.get<T>(parameters = parameters).also { any ->
            if (any is OnScopeCallback) {
                // The flag lives on the instance. A scoped instance is returned again on every
                // get, so without the flag each call would register the same callback once more.
                if (! any.isCallbackRegistered) {
                    any.isCallbackRegistered = true
                    scope.registerCallback(any)
                }
            }
        }
    }

    // Returns the existing scope, or creates it and notifies the listeners registered for it.
    fun getScope(scopeQualifier: StringQualifier): Scope {
        // When the scope is new, listeners run synchronously on the calling thread before any
        // instance is resolved from it.
        val scope: Scope = KoinPlatform.getKoin().getScopeOrNull(scopeQualifier.value)
                ?: KoinPlatform.getKoin()
                        .createScope(scopeQualifier.value, scopeQualifier)
                        .also { createdScope ->
                            onScopeChangeListener[scopeQualifier]?.forEach { it() }
                        }
        return scope
    }

    /**
     * Both scope creation and resolution wait until the Lazy's value is first read. Kotlin's lazy
     * then caches the instance, so closing the scope later does not replace what this Lazy already
     * holds.
     */
    inline fun <reified T : Any> inject(
            scopeQualifier: StringQualifier,
            noinline parameters: ParametersDefinition? = null
    ): Lazy<T> = lazy { get<T>(scopeQualifier, parameters) }

    /**
     * Adding the same lambda twice stores it twice, and each close of a returned Closeable removes
     * one occurrence. The qualifier's list stays in the map even after it becomes empty.
     */
    fun onScopeChange(
            scopeQualifier: StringQualifier,
            listener: () -> Unit
    ): Closeable {
        onScopeChangeListener
                .getOrPut(scopeQualifier) { mutableListOf() }
                .add(listener)
        return Closeable {
            onScopeChangeListener[scopeQualifier]?.remove(element = listener)
        }
    }

    /**
     * Koin can be started only once per process, so this belongs in Application startup and must
     * not be called again.
     */
    fun start(myApplication: Application) {
        startKoin {
            // Load modules
            androidContext(myApplication)

            modules(
                    controllerModule(),
                    loginModule(),
                    oAuthModule(),
                    emailModule(),
                    phoneModule(),
                    addCardModule(),
                    addUserProfileModule(),
                    awaitingDriverModule(),
                    hailToAppModule(),
                    travelProgramModule(),
                    addressModule(),
                    rebookModule(),
                    payAtEndModule(),
                    googlePayReadyModule(),
                    flightsModule(),
                    tippingModule(),
                    addFavouriteModule(),
            )
        }
    }

    /**
     * Each single is created on its first resolve and then shared for the life of the app, across
     * all scopes. oAuthModule's factory reads SettingsController from here.
     */
    private fun controllerModule() = module {
        single { PresentationController() }
        single { FirebaseMsgController() }
        single { BookingListController() }
        single { WalletController() }
        single { ZoneDetectController() }
        single { PermissionsController() }
        single { SettingsController() }
    }

    private fun loginModule() = module {
        scope(LOGIN_SCOPE) {
            // Only the two interfaces are registered, not LoginController itself. Within one
            // LOGIN_SCOPE lifetime, both interfaces resolve to the same instance.
            scoped<ILoginActionController> { LoginController() } bind ICountryActionController::class
        }
    }

    private fun oAuthModule() = module {
        // A factory rebuilds the list on every resolve, so changes to the sign-in switches in
        // SettingsController show up on the next lookup. listOfNotNull drops disabled providers
        // and keeps the order Facebook, Google, Apple. For example, with Facebook off and Google
        // and Apple on, the list is [Google, Apple]. With all three off, it is empty.
        factory<List<OAuthController.OAuthProvider>> {
            listOfNotNull(
                    if (get<SettingsController>().isFacebookSignInEnabled()) FacebookRegisterController() else null,
                    if (get<SettingsController>().isGoogleSignInEnabled()) GoogleRegisterController() else null,
                    if (get<SettingsController>().isAppleSignInEnabled()) AppleRegisterController() else null,
            )
        }

        scope(OAUTH_SCOPE) {
            // it[0] reads the first parameter as purpose, so the first get in a fresh OAUTH_SCOPE
            // must pass parameters. One OAuthController instance then answers for OAuthController
            // and all seven listed interfaces.
            scoped { OAuthController(purpose = it[0]) } binds arrayOf(
                    ICountryActionController::class,
                    INameActionController::class,
                    IPasswordActionController::class,
                    IPhoneActionController::class,
                    IValidationActionController::class,
                    ILoginActionController::class,
                    ISetPasswordActionController::class,
                    )
        }
    }

    private fun emailModule() = module {
        scope(EMAIL_SCOPE) {
            // As with OAuth, the first resolve needs purpose as parameter zero. Here one
            // EmailController also serves the captcha and email interfaces.
            scoped { EmailController(purpose = it[0]) } binds arrayOf(
                    ICaptchaActionController::class,
                    ICountryActionController::class,
                    IEmailActionController::class,
                    INameActionController::class,
                    IPasswordActionController::class,
                    IPhoneActionController::class,
                    IValidationActionController::class,
                    ISetPasswordActionController::class,
                    )
        }
    }

    private fun phoneModule() = module {
        scope(PHONE_SCOPE) {
            // The first resolve needs purpose as parameter zero. Every listed interface resolves
            // to this same PhoneController while PHONE_SCOPE stays open.
            scoped { PhoneController(purpose = it[0]) } binds arrayOf(
                    ICaptchaActionController::class,
                    ICountryActionController::class,
                    IEmailActionController::class,
                    INameActionController::class,
                    IPasswordActionController::class,
                    IValidationActionController::class,
                    ISetPasswordActionController::class,
                    )
        }
    }

    private fun addCardModule() = module {
        scope(ADD_CARD_SCOPE) {
            // useCase comes from the first parameter of the first resolve. STRIPE_SCOPE and
            // EXPIRED_CARD_SCOPE are declared in the same module but open and close independently
            // of ADD_CARD_SCOPE.
            scoped<ICardActionController> { AddCardController(useCase = it[0]) } bind ICountryActionController::class
        }
        scope(STRIPE_SCOPE) {
            scoped { StripeController() }
        }
        scope(EXPIRED_CARD_SCOPE) {
            scoped { ExpiredCardController() }
        }
    }

    private fun addUserProfileModule() = module {
        scope(USER_PROFILE_SCOPE) {
            scoped<IUserProfileActionController> { UserProfileController() }
        }
        scope(UPDATE_PROFILE_SCOPE) {
            // The primary type is IVerifyActionController. The same UpdateProfileController
            // instance also answers for each of the nine listed interfaces.
            scoped<IVerifyActionController> { UpdateProfileController() } binds arrayOf(
                    INameActionController::class,
                    IPhoneActionController::class,
                    ICountryActionController::class,
                    IEmailActionController::class,
                    ISetPasswordActionController::class,
                    IDeleteAccountActionController::class,
                    IReasonActionController::class,
                    IAreYouSureActionController::class,
                    IValidationActionController::class,
                    )
        }
    }

    private fun awaitingDriverModule() = module {
        scope(AWAITING_DRIVER_SCOPE) {
            scoped { AwaitingDriverController() }
        }
    }

    private fun hailToAppModule() = module {
        scope(HAIL_TO_APP_SCOPE) {
            scoped { HailToAppController() }
        }
    }

    private fun travelProgramModule() = module {
        scope(TRAVEL_PROGRAM_BOOKING_SCOPE) {
            scoped {
                // The use case is fixed in the definition, so this scope needs no parameters,
                // unlike the sign-in and card scopes.
                TravelProgramController(
                        useCase = PresentationController.UseCase.TravelProgramBooking,
                )
            }
        }
        scope(TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE) {
            scoped {
                TravelProgramController(
                        useCase = PresentationController.UseCase.TravelProgramHailToApp,
                )
            }
        }
    }

    private fun addressModule() = module {
        scope(ADDRESS_SCOPE) {
            scoped { AddressController() }
        }
    }

    private fun rebookModule() = module {
        scope(REBOOK_SCOPE) {
            scoped { RebookController() }
        }
    }

    private fun payAtEndModule() = module {
        scope(PAY_AT_END_SCOPE) {
            scoped { PayAtEndController() }
        }
    }

    private fun googlePayReadyModule() = module {
        // A factory outside any scope, so each resolve returns a new GooglePayReadyService and
        // none of them is tied to a scope's lifetime.
        factory {
            GooglePayReadyService()
        }
    }

    private fun flightsModule() = module {
        scope(FLIGHTS_SCOPE) {
            // Scoped, so the same FlightsController is returned until FLIGHTS_SCOPE is closed.
            scoped { FlightsController() }
        }
    }

    private fun tippingModule() = module {
        scope(TIP_AND_RATE_SCOPE) {
            // All three tipping definitions share one scope lifetime, so closing
            // TIP_AND_RATE_SCOPE drops TipBooking, RateJourney and TipAndRateController together.
            scoped { TipBooking() }
            scoped { RateJourney() }
            scoped { TipAndRateController() }
        }
    }

    private fun addFavouriteModule() = module {
        scope(ADD_FAVOURITE_SCOPE) {
            // The next resolve after ADD_FAVOURITE_SCOPE is closed builds a new
            // AddFavouriteController, because getScope creates a fresh scope.
            scoped { AddFavouriteController() }
        }
    }

}
