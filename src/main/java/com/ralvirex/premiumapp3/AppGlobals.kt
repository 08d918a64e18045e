/*
 * Builds the HTTPS endpoint URL strings the app calls: service operations on the backend host,
 * proxy routes, a gateway path, PayPal routes on the backend, and external payment-provider hosts.
 * Most values are computed once, when the object is first touched, by the private builder helpers
 * at the bottom. The three payment-provider URLs are getters instead, so they re-read the sandbox
 * flag from the injected SettingsController on every access. The eager values never touch
 * settingsController, so only the getters depend on Koin having been started.
 */
package com.ralvirex.premiumapp3

import android.net.Uri
import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Kotlin object, so a single shared instance; implementing KoinComponent is what lets it call
 * inject() without constructor parameters.
 */
object AppGlobals : KoinComponent {
    /**
     * Added through appendPath in the helpers, so it is treated as one path segment and any
     * special characters in it would be percent-encoded.
     */
    const val TARGET_PATH = "TaxiProApi.svc"
    const val PAYPAL_PATH = "api/paypal"

    /**
     * Koin's by inject() resolves lazily, on the first read, which here happens only inside the
     * sandbox getters; Koin must be running before any of them is read.
     */
    private val settingsController: SettingsController by inject()

    val addressByQuery = getUri("AppGetAddressesByQuery")

    val registerNotifications: String = getUri("RegisterDeviceForNotifications")

    val unregisterNotifications: String = getUri("UnRegisterDeviceForNotifications")

    val rateJourney: String = getUri("RateJourney")

    val deletePaymentMethod = getUri("AppDeletePaymentMethod")

    val setDefaultPaymentMethod: String = getUri("SetAppDefaultPaymentMethod")

    val appEventsForUser = getUri("GetAppEventsForUser")

    val appBookingListForUser = getUri("GetAppBookingListForUser")

    val register: String = getUri("v2/Register")

    val registerOTP: String = getUri("OTPRegister")

    val legacyLogin: String = getUri("Login")

    val login: String = getUri("v2/Login")

    val applicationPreferences: String = getUri("GetAppPreferences")

    val bookingCancellation: String = getUri("AppCancelBooking")

    val SubmitPayAtEndPayment: String = getUri("SubmitPayAtEndPaymentRequest")

    val TipBooking: String = getUri("TipBooking")

    val searchBestOffer: String = getUri("SearchBestOfferPapp5")

    val confirmOffer: String = getUri("AppConfirmOffer")

    val bookingById: String = getUri("GetAppBookingById")

    val carLocation: String = getUri("GetCarLocation")

    val carDetails: String = getUri("GetCarDetails")

    val vehicleMarkers: String = getUri("GetVehicleMarkers")

    val getMyWallet: String = getUri("GetMyWallet")

    val travelPrograms: String = getUri("GetTravelPrograms")

    val appRecentsForLocation: String = getUri("GetAppRecentsForLocation")

    val recentAddresses: String = getUri("GetAppRecents")

    val saveTalroNoCreditCardUsingToken: String = getUri("SaveTalroNoCreditCardUsingToken")

    val saveMyPosCreditCardUsingToken: String = getUri("SaveMyPosCreditCardUsingToken")

    val favouriteAddresses: String = getUri("GetMapMarkers")

    val deleteFavourite: String = getUri("DeleteFavourite")

    val saveFavourite: String = getUri("SaveFavourite")

    val saveProfile: String = getUri("SaveProfile")

    val saveCreditCard: String = getUri("CreateCreditCardWithThreeDSecure")

    val saveOpayoCreditCard: String = getUri("SagePayCreateCreditCardFromIdentifier")

    val createOpayoSessionKey: String = getUri("SagePayCreateSessionKey")

    val createJudoSessionKey: String = getUri("TalroNoCreateSessionKey")

    val flightsByAirportAndAirline: String = getUri("GetFlightsByAirportAndAirline")

    val flightAirlines: String = getUri("GetAirlines")

    val bookingRelease: String = getUri("ReleaseBooking")

    val passwordValidationRegex: String = getUri("GetPasswordValidationRegex")

    val bookingRoute: String = getUri("GetBookingRoute")

    val validateTravelProgramQA: String = getUri("ValidateTravelProgramQA")

    val transactionStatus: String = getUri("GetTransactionAuthorizedStatus")

    val deleteProfile: String = getUri("MyProfile/Delete")

    val routing: String = getProxyUri("Route")

    val snapToRoad: String = getProxyUri("SnapToRoads")

    val geocode: String = getProxyUri("Geocode")

    val autocomplete: String = getProxyUri("Autocomplete")

    val addressDetail: String = getProxyUri("AddressDetail")

    val passengerImage: String = getNewUri("passengerprofile/image")

    val loyaltyCardTransactionsFromDate : String = getUri("GetLoyaltyCardTransactionsFromDate")

    val validateNonPurseBookingAccount : String = getUri("ValidateNonPurseBookingAccount")

    val saveNonPurseBookingAccount : String = getUri("SaveNonPurseBookingAccount")

    val capVehicleSpecifications : String = getUri("GetAppVehicleSpecifications")

    val GetBookingVendor : String = getUri("GetBookingVendor")

    val getMyProfile : String = getUri("GetMyProfile")

    val getPassengerCreditCard : String = getUri("GetPassengerCreditCard")

    val updatePassengerCreditCard : String = getUri("UpdatePassengerCreditCardWithToken")

    val GetPayPalOAuthToken : String = getPayPalUri("GetOAuthToken")

    val savePayPalCreditCardUsingToken : String = getPayPalUri("SaveCardToken")

    val savePayPalAccountUsingToken : String = getPayPalUri("SaveAccountToken")

    val checkPayPalOrderStatus : String = getPayPalUri("CheckOrderStatus")

    val oauthLogin : String = getUri("OAuthLogin")

    val updateOauth : String = getUri("UpdateOAuth")

    val updateOauthName : String = getUri("UpdateOAuthName")

    val sendForgotPasswordCodeEmail : String = getUri("SendForgotPasswordCodeEmail")

    val confirmForgotPasswordCodeEmail : String = getUri("ConfirmForgotPasswordCodeEmail")

    val confirmOTPCode : String = getUri("ConfirmOTPCode")

    val sendOTPCode : String = getUri("SendOTPCode")

    val updatePassword : String = getUri("UpdatePassword")

    val confirmEmailCanRegister : String = getUri("ConfirmEmail")

    val confirmTelephone : String = getUri("ConfirmTelephone")

    val verifyPhone : String = getUri("VerifyPhone")

    val stripeCreateSetupIntent : String = getUri("stripe/CreateSetupIntent")

    val hailToAppValidateVehicle : String = getUri("HailToApp/ValidateVehicle")

    val hailToAppSearchOffer : String = getUri("HailToApp/SearchOffer")

    val hailToAppConfirmOffer : String = getUri("HailToApp/ConfirmOffer")

    /**
     * A getter rather than a stored value, so a change to the sandbox setting applies on the next
     * read without rebuilding the object; each read calls isPaymentSandbox().
     */
    val opayoCreateCreditCardIdentifier : String
        get() = if (settingsController.isPaymentSandbox()) "https://sandbox.opayo.eu.elavon.com/api/v1/card-identifiers" else "https://live.opayo.eu.elavon.com/api/v1/card-identifiers"

    val paypalSaveCreditCard : String
        get() = if (settingsController.isPaymentSandbox()) "https://api-m.sandbox.paypal.com/v2/vault/payment-tokens" else "https://api-m.paypal.com/v2/vault/payment-tokens"

    /**
     * Ends with a slash, so text concatenated onto it lands as a segment under orders/.
     */
    val paypalTakePayment : String
        get() = if (settingsController.isPaymentSandbox()) "https://api-m.sandbox.paypal.com/v2/checkout/orders/" else "https://api-m.paypal.com/v2/checkout/orders/"

    /**
     * appendEncodedPath inserts api without encoding and splits it on slashes, so callers must
     * pass an already-encoded path.
     */
    private fun getNewUri(api: String) =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("gateway.example")
            .appendEncodedPath(api)
            .build()
            .toString()

    /**
     * Unlike PAYPAL_PATH, api goes in with appendPath, so a slash inside api would be encoded as
     * %2F instead of starting a new segment.
     */
    private fun getPayPalUri(api: String) =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("backend.example")
            .appendEncodedPath(PAYPAL_PATH)
            .appendPath(api)
            .build()
            .toString()

    /**
     * Only an operation name; no host or path prefix is built for it here.
     */
    const val HTTP_CDN_DRIVER_API = "GetDriverImageForBooking"

    // Proxy endpoints carry the app identifier and version code as trailing path segments
    private fun getProxyUri(api: String) =
        Uri.Builder()
            .scheme("https")
            .encodedAuthority("backend.example")
            .appendPath(TARGET_PATH)
            .appendPath(api)
            .appendPath("ExampleCabsPremiumAppV3_2079_1")
            .appendPath("32079")
            .build()
            .toString()

    /**
     * appendEncodedPath keeps slashes in api as separators, which is what multi-segment names such
     * as MyProfile/Delete, stripe/CreateSetupIntent and HailToApp/ValidateVehicle depend on.
     */
    private fun getUri(api: String) =
        Uri
            .Builder()
            .scheme("https")
            .encodedAuthority("backend.example")
            .appendPath(TARGET_PATH)
            .appendEncodedPath(api)
            .build()
            .toString()

}
