/*
 * Holds the app-wide configuration read from a JSON settings payload, with each property bound by
 * its serialized name to one key of that payload. Gson calls the no-argument constructor and then
 * fills the properties reflectively, so any key missing from the JSON leaves the Kotlin
 * initializer value in place. Properties marked lateinit have no such fallback and must be set
 * before they are read, while nullable ones simply stay null. Nested types such as payment
 * details, rating options, vehicle specifications, blob preferences and external links are filled
 * the same way from nested JSON objects.
 */
package com.ralvirex.premiumapp3.services.data

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class Settings {
    /**
     * Boolean flags default to false, so a payload that omits one leaves that feature off.
     */
    @SerializedName("AdvancedPrebookingLimits")
    var advancedPrebookingLimits = false

    /**
     * The three loyalty colours are raw Ints, and 0 stays in place whenever a key is absent.
     */
    @SerializedName("LoyaltyColour1")
    var loyaltyColour1 = 0

    @SerializedName("LoyaltyColour2")
    var loyaltyColour2 = 0

    @SerializedName("LoyaltyColour3")
    var loyaltyColour3 = 0

    @SerializedName("LoyaltyEnabled")
    var loyaltyEnabled = false

    @SerializedName("IndependentLoyalty")
    var independentLoyalty = false

    @SerializedName("BookingConfirmationTimeout")
    var bookingConfirmationTimeout = 0

    @SerializedName("ShowBookingConfirmationOnAsapBookings")
    var showBookingConfirmationOnAsapBookings = false

    /**
     * Reading this lateinit property before deserialization has set it, or after parsing a payload
     * that lacks the key, throws UninitializedPropertyAccessException.
     */
    @SerializedName("PaymentDetails")
    lateinit var paymentDetails: PaymentDetails

    @SerializedName("AgentCountryCode")
    var agentCountryCode: String? = null

    @SerializedName("AlwaysEnableAccounts")
    var alwaysEnableAccounts = false

    @SerializedName("AppTagLine")
    var appTagLine: String? = null

    @SerializedName("AppTitle")
    var appTitle: String? = null

    @SerializedName("Facebook")
    var facebook: String? = null

    @SerializedName("Twitter")
    var twitter: String? = null

    @SerializedName("Website")
    var website: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("Telephone")
    var telephone: String? = null

    @SerializedName("BadgeIdLabel")
    var badgeIdLabel: String? = null

    @SerializedName("CaptchaMethod")
    var captchaMethod = 0

    /**
     * The dot is part of the key name, so Gson matches a top-level key spelled hCaptcha.SiteKey
     * literally, not a SiteKey field nested inside an hCaptcha object.
     */
    @SerializedName("hCaptcha.SiteKey")
    var hCaptchaSiteKey: String? = null

    @SerializedName("CreditCardProvider")
    var creditCardProvider: String? = null

    @SerializedName("EnableGoogleLogin")
    var enableGoogleLogin = false

    @SerializedName("EnablePhoneLogin")
    var enablePhoneLogin = false

    @SerializedName("EnableFacebookLogin")
    var enableFacebookLogin = false

    @SerializedName("EnableAppleLogin")
    var enableAppleLogin = false

    @SerializedName("RatingEnabled")
    var ratingEnabled = false

    @SerializedName("EnableInAppRating")
    var enableInAppRating = false

    /**
     * Each of the five rating options is a separate lateinit field, so every one of the five keys
     * must be present before that option is read.
     */
    @SerializedName("RatingOption_1")
    lateinit var ratingOption1: RatingOption

    @SerializedName("RatingOption_2")
    lateinit var ratingOption2: RatingOption

    @SerializedName("RatingOption_3")
    lateinit var ratingOption3: RatingOption

    @SerializedName("RatingOption_4")
    lateinit var ratingOption4: RatingOption

    @SerializedName("RatingOption_5")
    lateinit var ratingOption5: RatingOption

    @SerializedName("JudoId")
    var judoId: String? = null

    @SerializedName("JudoUseSaveCard")
    var judoUseSaveCard = false

    @SerializedName("JudoUseCheckCard")
    var judoUseCheckCard = false

    /**
     * Both maps are String-to-String and lateinit, so an absent key leaves them unset rather than
     * empty.
     */
    @SerializedName("AreaIds")
    lateinit var areaIds: Map<String, String>

    @SerializedName("AreaCodes")
    lateinit var areaCodes: Map<String, String>

    /**
     * The Kotlin name differs from the JSON key, and only the serialized name decides which value
     * lands here, as with FixedPriceText below.
     */
    @SerializedName("EstimatedPriceText")
    var estimatedPriceInfo: String? = null

    @SerializedName("EstimatedPriceDecimalPlaces")
    var estimatedPriceDecimalPlaces = 0

    @SerializedName("UsePriceRange")
    var usePriceRange = false

    @SerializedName("FixedPriceText")
    var fixedPriceInfo: String? = null

    @SerializedName("DeferredWarningText")
    var deferredWarningText: String? = null

    @SerializedName("MapStyle")
    var mapStyle: BlobPreference? = null

    @SerializedName("MapStyleNight")
    var mapStyleNight: BlobPreference? = null

    @SerializedName("PrivacyUrl")
    var privacyURL: String? = null

    @SerializedName("TermsAndConditionsUrl")
    var termsURL: String? = null

    @SerializedName("SupportUserAccountDeletion")
    var supportUserAccountDeletion = false

    /**
     * Being nullable, this stays null when the payload carries no default location.
     */
    @SerializedName("DefaultLocation")
    var defaultLocation: LatLng? = null

    @SerializedName("NumberOfVehiclesOnMap")
    var numberOfVehiclesOnMap = 0

    @SerializedName("ForceConfirmPickupAddress")
    var forceConfirmPickupAddress = false

    @SerializedName("AllowAddressEdit")
    var allowAddressEdit = false

    /**
     * ConfirmColour fills primaryColour and HighlightColour fills secondaryColour. Renaming a
     * property does not change what is read, but editing the annotation string does.
     */
    @SerializedName("ConfirmColour")
    var primaryColour = 0

    @SerializedName("HighlightColour")
    var secondaryColour = 0

    @SerializedName("TertiaryColour")
    var tertiaryColour = 0

    @SerializedName("ArchStartColour")
    var archStartColour = 0

    @SerializedName("ArchEndColour")
    var archEndColour = 0

    @SerializedName("VehicleSpecificationPreference")
    lateinit var vehicleSpecifications: VehicleSpecifications

    /**
     * Although the key ends in Url, the value is deserialized as a BlobPreference object, not as a
     * string.
     */
    @SerializedName("VehicleMarkerIconUrl")
    lateinit var vehicleMarkerIconZip: BlobPreference

    @SerializedName("NotificationIcon")
    var notificationIcon: Int? = null

    @SerializedName("ShowDriverOfferedCard")
    var showDriverOfferedCard = false

    @SerializedName("CanAddVias")
    var canAddVias = false

    @SerializedName("ShowBookingQuotes")
    lateinit var showBookingQuotes: ArrayList<String>

    /**
     * Falls back to GBP when the payload omits a currency.
     */
    @SerializedName("DefaultCurrency")
    var defaultCurrency: String = "GBP"

    @SerializedName("CreditCardDisclaimer")
    var creditCardDisclaimer: String? = null

    @SerializedName("CreditCardCurrency")
    var creditCardCurrency: String? = null

    @SerializedName("CreditCardSecurityCheck")
    var creditCardSecurityCheck: String? = null

    @SerializedName("BusinessAddress")
    var businessAddress: String? = null

    @SerializedName("CustomCreditCardTypes")
    lateinit var customCreditCardTypes: ArrayList<String>

    @SerializedName("CustomCreditCardOptionalFields")
    lateinit var customCreditCardOptionalFields: ArrayList<String>

    @SerializedName("PayInTaxiDescription")
    var payInTaxiDescription: String? = null

    @SerializedName("NationalApp")
    var nationalApp = false

    @SerializedName("NationalAppCitiesList")
    var nationalAppCitiesList: ArrayList<String>? = null

    /**
     * Width and height each fall back to 256 when absent.
     */
    @SerializedName("UserProfileImageWidth")
    var userProfileImageWidth = 256

    @SerializedName("UserProfileImageHeight")
    var userProfileImageHeight = 256

    @SerializedName("DrawerBackgroundImage")
    var drawerBackgroundImage: String? = null

    /**
     * Held as nullable text rather than a Boolean, so its value arrives unparsed.
     */
    @SerializedName("DrawerBackgroundImageEnabled")
    var isDrawerBackgroundImageEnabled: String? = null

    @SerializedName("DarkModeUsePrimaryColour")
    var forcePrimaryColour = false

    /**
     * The general limit and its cash, card and account variants all default to 0, and the enabling
     * flag defaults to false.
     */
    @SerializedName("MaxDaysForPreBooking")
    var maxDaysForPreBooking: Int = 0

    @SerializedName("MaxDaysForPreBookingEnabled")
    var maxDaysForPreBookingEnabled: Boolean = false

    @SerializedName("MaxDaysForPreBookingCash")
    var maxDaysForPreBookingCash: Int = 0

    @SerializedName("MaxDaysForPreBookingCard")
    var maxDaysForPreBookingCard: Int = 0

    @SerializedName("MaxDaysForPreBookingAccount")
    var maxDaysForPreBookingAccount: Int = 0

    /**
     * Unlike most flags here, this one defaults to true, so omitting the key permits it.
     */
    @SerializedName("AllowLoyaltyBelowQuote")
    var allowLoyaltyBelowQuote: Boolean = true

    @SerializedName("IsTippingEnabled")
    var tippingEnabled: Boolean = false

    /**
     * Kept as a single unparsed string.
     */
    @SerializedName("TippingValues")
    var tippingValues: String? = null

    @SerializedName("DriverOnboardingEnabled")
    var driverOnboardingEnabled: Boolean = false

    @SerializedName("DriverOnboardingURL")
    var driverOnboardingURL: String? = null

    @SerializedName("DriverOnboardingText")
    var driverOnboardingText: String? = null

    @SerializedName("HailToAppEnabled")
    var hailToAppEnabled: Boolean = false

    /**
     * Defaults to true, so the sandbox stays on unless the payload turns it off.
     */
    @SerializedName("PaymentSandboxEnabled")
    var paymentSandbox = true

    @SerializedName("PayPalReturnUrl")
    var payPalReturnUrl = "https://example.com/returnUrl"

    @SerializedName("PayPalCancelUrl")
    var payPalCancelUrl = "https://example.com/cancelUrl"

    /**
     * The default expression 60 * 1000 evaluates to 60000.
     */
    @SerializedName("SendValidationCodeBtnDisableTimeSeconds")
    var sendValidationCodeBtnDisabledTime: Long = 60 * 1000

    @SerializedName("BookingMode")
    var bookingMode = 7

    @SerializedName("hCaptcha.Size")
    var hCaptchaSize = "normal"

    @SerializedName("ExternalLinks")
    var externalLinks: ExternalLinks? = null

    /**
     * Like the sandbox flag, this one defaults to true when the key is missing.
     */
    @SerializedName("OpayoPiEnabled")
    var isOpayoPi = true

    @SerializedName("PromotionEnabled")
    var promotionEnabled = false

    /**
     * These string fields default to an empty string rather than null, so a missing key still
     * leaves a non-null value.
     */
    @SerializedName("TippingOptionPreset")
    var tippingOptionPreset: String = ""

    @SerializedName("GoogleServerClientId")
    var googleServerClientId: String = ""

    @SerializedName("AppleRedirectUri")
    var appleRedirectUri: String = ""

    @SerializedName("AppleServerClientId")
    var appleServerClientId: String = ""

    @SerializedName("StripePublishableKey")
    var stripePublishableKey: String = ""

    @SerializedName("StripeAccountId")
    var stripeAccountId: String = ""

    /**
     * Defaults to 30 when absent.
     */
    @SerializedName("VehicleTrackingRefreshRate")
    var vehicleTrackingRefreshRate: Int = 30

    /**
     * The JSON key starts with a digit, and the annotation lets the property keep a valid Kotlin
     * name.
     */
    @SerializedName("3DSChallengePreference")
    var challengePreference: String = ""

    @SerializedName("Register3DSChallengePreference")
    var registerChallengePreference: String = ""

    /**
     * Defaults to 30 when the payload omits it.
     */
    @SerializedName("PickupMinutesAfterFlightArrival")
    var pickupMinutesAfterFlightArrival: Int = 30
}
