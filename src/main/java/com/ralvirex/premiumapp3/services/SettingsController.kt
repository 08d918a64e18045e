/*
 * Holds the app preferences the backend sends, starting from the cached copy so the getters work
 * before any download. ServiceController calls refreshSettings, and the answer comes back over the
 * Bus to handle(AppPreferences). That handler stores new settings or keeps the cached ones, sets
 * Stripe's key, fetches the map-style blobs it names and always reports the outcome back to
 * ServiceController.onPreferencesLoaded. Almost every other member is a getter that reads the
 * current settings on each call, falling back to app resources or defaults when a value is unset.
 * The country list is built lazily from the platform's ISO countries and a dial-code resource the
 * first time init runs loadCountryCodes.
 */
package com.ralvirex.premiumapp3.services

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.gms.maps.model.LatLng
import com.hcaptcha.sdk.HCaptchaSize
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED
import com.ralvirex.premiumapp3.feed.AppPreferences
import com.ralvirex.premiumapp3.feed.GetBlobPreference
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.data.BlobPreference
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.services.data.CreditCardTypes
import com.ralvirex.premiumapp3.services.data.Settings
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.stripe.android.PaymentConfiguration
import java.math.BigDecimal
import java.util.EnumSet
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

/**
 * The app's preferences as the backend sends them (GetAppPreferences), cached in
 * PreferencesController, with the blob preferences (map styles) they name fetched beside them.
 */
class SettingsController {

    /**
     * Each key is matched against the settings' provider string, ignoring case.
     */
    enum class CreditCardProvider(val key: String) {
        NONE(""), TALRONO("Judo"), OPAYO("Opayo"), STRIPE("Stripe"), MYPOS("MyPos"), PAYPAL("PayPal"), CUSTOM("Custom");

        fun isNone() = this == NONE
        fun isTalroNo() = this == TALRONO

        companion object {
            /**
             * NONE is left out of the search, so a null, unknown or blank key falls through to
             * NONE; for example "stripe" gives STRIPE and "Visa" gives NONE.
             */
            fun from(key: String?) = values().firstOrNull { it.key.equals(key, ignoreCase = true) && it != NONE } ?: NONE
        }
    }

    /**
     * This is replaced only by a successful AppPreferences answer or by resetSettings.
     */
    private var settings: Settings = PreferencesController.settings ?: Settings()

    /**
     * Downloaded blob preference contents (map styles), by preference name.
     */
    private val blobPreferences = mutableMapOf<String, String>()

    /**
     * Set only by loadCountryCodes during construction.
     */
    var countryCodesReady = false
        private set

    /**
     * Set true when an answer is applied or confirmed unchanged, and cleared only by
     * resetSettings; a failed answer leaves whatever value it already held.
     */
    var isPreferencesDownloaded = false
        private set

    // region loading
    fun refreshSettings() {
        // Sends the stored lastModified so the backend can answer that nothing changed; the answer
        // arrives asynchronously in handle(AppPreferences).
        AppPreferences.perform(PreferencesController.settingsLastModified)
    }

    /**
     * Only clears state and does not fetch. Because the cache is now null, the unchanged path in
     * handle cannot apply, so the next refresh needs a full successful answer.
     */
    fun resetSettings() {
        PreferencesController.settingsLastModified = ""
        PreferencesController.settings = null
        settings = Settings()
        blobPreferences.clear()
        isPreferencesDownloaded = false
    }

    /**
     * Delivered over the Bus because init registered this instance.
     */
    @Subscribe
    fun handle(response: AppPreferences) {
        // An unchanged set (the lastModified sent) comes back without settings; the cached ones stay.
        val isUnchanged = !response.isSuccess() && PreferencesController.settings != null &&
            runCatching { response.payload.isStatusSuccess }.getOrDefault(false)
        // Three cases. On success the payload replaces the settings. On an unchanged answer with a
        // cache present, the settings stay as they are. On anything else nothing is applied, but
        // ServiceController is still told below.
        if (response.isSuccess() || isUnchanged) {
            // takeIf keeps the unchanged path from reading a payload that has no content.
            // content!! throws if a successful answer carries no settings.
            response.takeIf { it.isSuccess() }?.payload?.let { result ->
                settings = result.content!!
                PreferencesController.settings = result.content
                // A missing lastModified is stored as an empty string.
                PreferencesController.settingsLastModified = result.lastModified ?: ""
            }
            // Stripe's sheets and launchers read the agent's key from PaymentConfiguration.
            if (settings.stripePublishableKey.isNotBlank()) {
                // A blank account id is passed as null. Without a publishable key,
                // PaymentConfiguration is not initialised here.
                PaymentConfiguration.init(ApplicationInstance.context, settings.stripePublishableKey, settings.stripeAccountId.ifBlank { null })
            }
            // Set before the event so that subscribers reacting to EVENT_PREFERENCES_DOWNLOADED
            // already see it as true.
            isPreferencesDownloaded = true
            // Unset styles are dropped. Each named style is fetched once and then kept in
            // blobPreferences across refreshes.
            listOfNotNull(settings.mapStyle, settings.mapStyleNight).forEach { applyBlobPreference(it) }
            EVENT_PREFERENCES_DOWNLOADED()
        }
        // Runs for every answer. True leads ServiceController to its force-update check; false
        // leads to BAD_NETWORK while it is still loading.
        ServiceController.onPreferencesLoaded(isPreferencesDownloaded)
    }

    /**
     * Nameless preferences and names already downloaded are skipped. A fetch still in flight is
     * not tracked, so a second refresh before its answer fetches the same name again.
     */
    private fun applyBlobPreference(blobPreference: BlobPreference) {
        if (blobPreference.name != null && !blobPreferences.containsKey(blobPreference.name)) {
            GetBlobPreference.perform(blobPreference)
        }
    }

    @Subscribe
    fun handle(response: GetBlobPreference) {
        if (response.isSuccess()) {
            // A failed fetch or a nameless preference stores nothing, so mapStyle stays null until
            // a later refresh fetches it.
            blobPreferences[response.blobPreference.name ?: return] = response.payload
        }
    }

    /**
     * Reading countryEntries here forces both lazy lists to build. The event is sent only when at
     * least one country has a dial code.
     */
    private fun loadCountryCodes() {
        countryCodesReady = countryEntries.isNotEmpty()
        if (countryCodesReady) EVENT_COUNTRY_CODES_READY()
    }
    // endregion

    // region colours
    private fun contrastColour(colour: Int) =
        if (ColorUtils.calculateLuminance(colour) > 0.5) Color.BLACK else Color.WHITE

    /**
     * Zero means the settings left the colour unset, so the resource colour is used. A fully
     * transparent black therefore cannot be chosen from settings.
     */
    private fun colour(value: Int, fallback: Int) =
        if (value != 0) value else ContextCompat.getColor(ApplicationInstance.context, fallback)

    /**
     * Read from the current configuration on every call, so it follows a day or night switch
     * without a refresh.
     */
    val isNightMode: Boolean
        get() = (ApplicationInstance.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Like every colour getter here, this is recomputed on each read, so it picks up newly
     * downloaded settings.
     */
    val primaryColour get() = colour(settings.primaryColour, R.color.primary_colour)
    /**
     * contrastColour gives black for a luminance above 0.5 and white otherwise; for example, a
     * white primary (luminance 1.0) gets black text.
     */
    val primaryContrastColour get() = contrastColour(primaryColour)
    val primaryColourStateList: ColorStateList get() = ColorStateList.valueOf(primaryColour)
    val secondaryColour get() = colour(settings.secondaryColour, R.color.secondary_colour)
    val secondaryContrastColour get() = contrastColour(secondaryColour)
    val secondaryColourStateList: ColorStateList get() = ColorStateList.valueOf(secondaryColour)
    val tertiaryColour get() = colour(settings.tertiaryColour, R.color.tertiary_colour)
    val loyaltyColour1 get() = colour(settings.loyaltyColour1, R.color.loyalty_colour)
    val loyaltyColour2 get() = colour(settings.loyaltyColour2, R.color.loyalty_colour)
    val loyaltyColour3 get() = colour(settings.loyaltyColour3, R.color.loyalty_colour)
    /**
     * The loyalty colour used on its own is always the first of the three.
     */
    val loyaltyColour get() = loyaltyColour1
    val loyaltyContrastColour get() = contrastColour(loyaltyColour)
    val loyaltyColourStateList: ColorStateList get() = ColorStateList.valueOf(loyaltyColour)
    val pickupColour get() = ContextCompat.getColor(ApplicationInstance.context, R.color.pickup_colour)
    val pickupContrastColour get() = contrastColour(pickupColour)
    val dropOffColour get() = ContextCompat.getColor(ApplicationInstance.context, R.color.drop_off_colour)
    val dropOffContrastColour get() = contrastColour(dropOffColour)

    /**
     * In night mode the primary colour is kept only when the settings ask for it.
     */
    val forcePrimaryColour get() = if (isNightMode && !settings.forcePrimaryColour) Color.WHITE else primaryColour
    /**
     * In night mode without forcePrimaryColour the colour is white, so this gives black.
     */
    val forcePrimaryContrastColour get() = contrastColour(forcePrimaryColour)
    /**
     * Alpha 0x33 is 51 of 255, about 20% opacity of the secondary colour.
     */
    fun getSecondaryImpactInnerColour() = ColorUtils.setAlphaComponent(secondaryColour, 0x33)
    /**
     * A primary that already takes white text is used as it is; otherwise it is blended 40% toward
     * black to darken it behind white text.
     */
    fun getPrimaryBackgroundForWhiteText() =
        if (primaryContrastColour == Color.WHITE) primaryColour else ColorUtils.blendARGB(primaryColour, Color.BLACK, 0.4f)
    // endregion

    // region texts and links
    val appTitle: String? get() = settings.appTitle ?: ApplicationInstance.context.getString(R.string.premium_app_name)
    val businessAddress: String? get() = settings.businessAddress
    val twitter: String? get() = settings.twitter
    val facebook: String? get() = settings.facebook
    val website: String? get() = settings.website
    val email: String? get() = settings.email
    val taxiServiceTelephoneNumber: String? get() = settings.telephone
    val creditCardDisclaimer: String? get() = settings.creditCardDisclaimer
    val privacyURL: String? get() = settings.privacyURL
    val termsURL: String? get() = settings.termsURL
    /**
     * Gives the downloaded style content, not its name, and is null until GetBlobPreference has
     * answered for that name.
     */
    val mapStyle: String? get() = settings.mapStyle?.name?.let { blobPreferences[it] }
    val mapStyleNight: String? get() = settings.mapStyleNight?.name?.let { blobPreferences[it] }
    val payPalReturnUrl: String get() = settings.payPalReturnUrl
    val payPalCancelUrl: String get() = settings.payPalCancelUrl
    val driverOnBoardingText: String? get() = settings.driverOnboardingText
    fun getDriverOnBoardingURL(): String? = settings.driverOnboardingURL
    fun isDriverOnBoardingEnabled() = settings.driverOnboardingEnabled
    /**
     * A missing list is treated as empty.
     */
    fun getExternalLinks() = settings.externalLinks ?: emptyList()
    /**
     * When tags repeat, the first link with the tag wins.
     */
    fun getExternalLink(tag: String) = getExternalLinks().firstOrNull { it.tag == tag }
    fun getFixedPriceInfo(): String = settings.fixedPriceInfo ?: ""
    fun getEstimatedPriceInfo(): String = settings.estimatedPriceInfo ?: ""
    fun getDeferredWarningText(): CharSequence? = settings.deferredWarningText
    val cities: List<String> get() = settings.nationalAppCitiesList ?: emptyList()
    val payInTaxiDescription: String? get() = settings.payInTaxiDescription
    val defaultLocation: LatLng? get() = settings.defaultLocation
    val drawerBackgroundImage: String? get() = settings.drawerBackgroundImage

    /**
     * The zip of vehicle icons for this screen's density.
     */
    val vehicleMarkerIconUrl: String?
        get() = try { settings.vehicleMarkerIconZip.value } catch (e: UninitializedPropertyAccessException) { null }
    // endregion

    // region flags
    val isNationalApp get() = settings.nationalApp
    val isLoyaltyEnabled get() = settings.loyaltyEnabled
    val isPromotionEnabled get() = settings.promotionEnabled
    /**
     * String.toBoolean gives true only for "true" in any case; anything else, including null,
     * gives false.
     */
    val isDrawerBackgroundImageEnabled get() = settings.isDrawerBackgroundImageEnabled.toBoolean()
    val isAllowAddressEdit get() = settings.allowAddressEdit
    val isForceConfirmPickupAddress get() = settings.forceConfirmPickupAddress
    val isShowBookingConfirmationOnAsapBookings get() = settings.showBookingConfirmationOnAsapBookings
    val bookingConfirmationTimeout get() = settings.bookingConfirmationTimeout
    val tippingEnabled get() = settings.tippingEnabled
    val hailToAppEnabled get() = settings.hailToAppEnabled
    fun isFacebookSignInEnabled() = settings.enableFacebookLogin
    fun isGoogleSignInEnabled() = settings.enableGoogleLogin
    fun isAppleSignInEnabled() = settings.enableAppleLogin
    fun isPhoneSignInEnabled() = settings.enablePhoneLogin
    fun isPaymentSandbox() = settings.paymentSandbox
    fun supportUserAccountDeletion() = settings.supportUserAccountDeletion
    fun showDriverOfferedCard() = settings.showDriverOfferedCard
    fun allowLoyaltyBelowQuote() = settings.allowLoyaltyBelowQuote
    fun shouldShowPriceTypeLabel() = !settings.usePriceRange

    /**
     * BookingMode is a bit set: 1 ASAP, 2 prebooking, 4 ASAP for national bookings.
     */
    fun allowAsap() = settings.bookingMode and 1 != 0
    /**
     * Bits are tested separately; for example, bookingMode 3 allows ASAP and prebooking but not
     * bit 4.
     */
    fun allowAsapAny() = settings.bookingMode and 4 != 0

    /**
     * Bit 2 must be set and, when per-type limits are on, this payment type's limit must be above
     * zero. For example, bookingMode 2 with a cash limit of 0 allows no cash prebooking.
     */
    fun allowPrebooking(paymentType: PaymentMethod.PaymentType) =
        settings.bookingMode and 2 != 0 && (!settings.maxDaysForPreBookingEnabled || getMaxPrebookingDays(paymentType) > 0)

    /**
     * When per-type limits are off, every type gets the general maximum. Payment types not listed
     * below get it too.
     */
    fun getMaxPrebookingDays(paymentType: PaymentMethod.PaymentType): Int {
        if (!settings.maxDaysForPreBookingEnabled) return settings.maxDaysForPreBooking
        return when (paymentType) {
            PaymentMethod.PaymentType.CASH -> settings.maxDaysForPreBookingCash
            PaymentMethod.PaymentType.CREDIT_CARD -> settings.maxDaysForPreBookingCard
            PaymentMethod.PaymentType.PERSONAL_ACCOUNT, PaymentMethod.PaymentType.PURSE_ACCOUNT,
            PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> settings.maxDaysForPreBookingAccount
            else -> settings.maxDaysForPreBooking
        }
    }

    /**
     * An empty list shows quotes for all payment methods; otherwise the payment type's numeric
     * type is compared as a string.
     */
    fun showBookingQuote(paymentMethod: PaymentMethod): Boolean =
        settings.showBookingQuotes.isEmpty() || settings.showBookingQuotes.any { it == paymentMethod.paymentType.type.toString() }
    // endregion

    // region payments
    val creditCardProvider: CreditCardProvider get() = CreditCardProvider.from(settings.creditCardProvider)
    val defaultCurrency: String get() = settings.defaultCurrency
    val agentCountryCode: String? get() = settings.agentCountryCode
    val judoId: String? get() = settings.judoId
    val judoCurrency: String? get() = settings.paymentDetails.currency
    /**
     * Locale.UK fixes the decimal point whatever the device locale is; for example, an amount of 1
     * gives "1.00".
     */
    val judoAmount: String get() = String.format(Locale.UK, "%.2f", settings.paymentDetails.testTransactionAmount)
    val myPosRegistrationAmount: Double get() = settings.paymentDetails.testTransactionAmount.toDouble()
    val challengePreference: String get() = settings.challengePreference
    val registerChallengePreference: String get() = settings.registerChallengePreference
    fun useJudoCheckCard() = settings.judoUseCheckCard
    fun useJudoSaveCard() = settings.judoUseSaveCard
    /**
     * Any other value, including null, means the CV2 check is not used.
     */
    fun isCreditCardSecurityCV2() = settings.creditCardSecurityCheck.equals("CV2", ignoreCase = true)

    /**
     * Names are matched to CreditCardTypes ignoring case. Unknown names are dropped and repeats
     * collapse into one entry, so an empty list gives an empty set.
     */
    val validCreditCardTypes: EnumSet<CreditCardTypes>
        get() = EnumSet.noneOf(CreditCardTypes::class.java).apply {
            settings.customCreditCardTypes.forEach { name ->
                CreditCardTypes.values().firstOrNull { it.name.equals(name, true) }?.let { add(it) }
            }
        }

    /**
     * A null currency falls back to the agent's default currency.
     */
    fun getCurrencyFormattedString(currency: String?, amount: BigDecimal): String =
        PaymentUtility.getFormattedPrice(currency ?: defaultCurrency, amount)

    /**
     * first: the original (struck-through) price, empty when there is none; second: the price.
     */
    fun getQuotes(isFixedPrice: Boolean, currency: String?, displayPrice: DisplayPrice): Pair<String, String> {
        // The original price is formatted only when one exists, otherwise it is an empty string.
        // Both prices use the currency exactly as given.
        val original = displayPrice.originalPrice?.let { PaymentUtility.getFormattedPrice(currency, it) } ?: ""
        return original to PaymentUtility.getFormattedPrice(currency, displayPrice.price)
    }
    // endregion

    // region sign in
    val sendValidationCodeBtnDisabledTime: Long get() = settings.sendValidationCodeBtnDisabledTime
    /**
     * A missing site key becomes an empty string.
     */
    fun getHCaptchaSiteKey(): String = settings.hCaptchaSiteKey ?: ""
    /**
     * The size is matched to HCaptchaSize by name ignoring case; a null or unknown size gives
     * NORMAL.
     */
    fun getHCaptchaSize(): HCaptchaSize = HCaptchaSize.values().firstOrNull { it.name.equals(settings.hCaptchaSize, true) } ?: HCaptchaSize.NORMAL
    fun appleRedirectUri(): String = settings.appleRedirectUri
    fun appleServerClientId(): String = settings.appleServerClientId
    val googleServerClientId: String get() = settings.googleServerClientId
    // endregion

    // region countries
    private val countryEntries: List<CountryEntry> by lazy {
        // One entry per ISO country, named in the device's locale, with the code used as both its
        // id and its code. Countries without a dial code are removed.
        Locale.getISOCountries().map { code ->
            CountryEntry(R.drawable.ic_country_flag, code, Locale("", code).displayCountry, code, dialCodes[code] ?: "")
        }.filter { it.dialCode.isNotEmpty() }
    }

    /**
     * "GB,+44" pairs from R.array.country_dial_codes.
     */
    private val dialCodes: Map<String, String> by lazy {
        // Each entry is split at its first comma. An entry with no comma maps to itself on both
        // sides, and for a repeated code the last entry wins.
        ApplicationInstance.context.resources.getStringArray(R.array.country_dial_codes)
            .associate { it.substringBefore(',') to it.substringAfter(',') }
    }

    /**
     * Holds only the countries that have a dial code.
     */
    fun getApplicableCountryCodesList(): List<String> = countryEntries.map { it.countryCode }

    /**
     * A null id or an unknown id gives null.
     */
    fun getCountryEntry(countryId: String?): CountryEntry? = countryEntries.firstOrNull { it.countryID == countryId }

    /**
     * Because the id and the code are built from the same ISO code, this gives back the code
     * itself when it is known, and null otherwise.
     */
    fun getCountryID(countryCode: String): String? = countryEntries.firstOrNull { it.countryCode == countryCode }?.countryID

    /**
     * Null when the id is unknown.
     */
    fun getDialCodeFromCountryID(countryId: String): String? = getCountryEntry(countryId)?.dialCode
    // endregion

    // region vehicles
    val userOrderedVehicleSpecifications: List<VehicleSpecification>
        get() = try { settings.vehicleSpecifications.sortedWith(::compareVehicleSpecifications) } catch (e: UninitializedPropertyAccessException) { emptyList() }

    /**
     * Sorts the whole list on each call, then takes the first entry with the id.
     */
    fun getVehicleSpecification(id: Int): VehicleSpecification? = userOrderedVehicleSpecifications.firstOrNull { it.id == id }

    /**
     * Falls back in order: the first entry with a matching name, then the lowest position, then a
     * default VehicleSpecification when none exist.
     */
    fun getMatchingVehicleSpecification(name: String?): VehicleSpecification =
        userOrderedVehicleSpecifications.firstOrNull { it.name == name } ?: userOrderedVehicleSpecifications.firstOrNull() ?: VehicleSpecification()

    /**
     * Ascending by position. sortedWith is stable, so equal positions keep the order they have in
     * the settings.
     */
    private fun compareVehicleSpecifications(first: VehicleSpecification, second: VehicleSpecification) =
        first.position.compareTo(second.position)
    // endregion

    // Last, so the properties it reads (country entries, dial codes) exist.
    init {
        // Registering here lets this instance receive the AppPreferences and GetBlobPreference
        // answers.
        Bus.registerSubscriber(this)
        // The ready event fires during construction, so only subscribers already registered
        // receive it; later readers must check countryCodesReady.
        loadCountryCodes()
    }
}
