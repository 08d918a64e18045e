package com.ralvirex.premiumapp3.services

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.data.Settings
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import java.math.BigDecimal
import java.util.Calendar

object PreferencesController {

    private val autoLoginPreferences: SharedPreferences = ApplicationInstance.context
        .getSharedPreferences(AUTOLOGIN_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    private val basicPreferences: SharedPreferences = ApplicationInstance.context
        .getSharedPreferences(NAME, Context.MODE_PRIVATE)
    private var userPreferences: SharedPreferences? = null

    /* * * * * *
    Type specific getters and setters that use stored SharedPreferences
    * * * * * */

    var showDeferredWarningDialog
        get() = userPreferences?.getBoolean(SHOW_DEFERRED_WARNING_DIALOG, true) ?: true
        set(value) = userPreferences?.edit()?.putBoolean(SHOW_DEFERRED_WARNING_DIALOG, value)?.apply()
            ?: Unit

    /**
     * Whether the centre marker icon is shown as a taxi
     */
    var isCentreMarkerIconTaxi
        get() = basicPreferences.getBoolean(CENTRE_MARKER_ICON_TAXI, false)
        set(isCentreMarkerIconTax) = basicPreferences.edit().putBoolean(
            CENTRE_MARKER_ICON_TAXI, isCentreMarkerIconTax
        ).apply()

    var isDeliveryHintDismissed
        get() = basicPreferences.getBoolean(DELIVERY_HINT_DISPLAYED, false)
        set(dismissed) = basicPreferences.edit().putBoolean(DELIVERY_HINT_DISPLAYED, dismissed)
            .apply()

    val isPayAtEndDismissedOnce
        get() = basicPreferences.getBoolean(PAY_AT_END_DISMISSED_ONCE, false)

    val isViaHintDismissed
        get() = basicPreferences.getBoolean(VIA_HINT_DISPLAYED, false)

    val autoLoginToken: String
        get() = (if ("".isNotBlank()) "" else autoLoginPreferences.getString(AUTOLOGIN_TOKEN_KEY, ""))
            ?: ""

    val lastEventUpdate: Long
        get() = userPreferences?.getLong(LAST_EVENT_UPDATE, 0L) ?: 0L
    val lastKnownLocation: Location
        get() = Location(LAST_KNOWN_LOCATION).also {
            val latitude = userPreferences?.getFloat(LAST_KNOWN_LATITUDE, 0f) ?: 0f
            val longitude = userPreferences?.getFloat(LAST_KNOWN_LONGITUDE, 0f) ?: 0f
            it.latitude = latitude.toDouble()
            it.longitude = longitude.toDouble()
        }
    val lastPaymentProviderChange
        get() = userPreferences?.getString(PAYMENT_PROVIDER_UPDATE, null)
    val lastSelectedVehiclePreference: Int
        get() = userPreferences?.getInt(SELECTED_VEHICLE_SPECIFICATIONS, -1) ?: -1
    val legacyLoginPassword
        get() = autoLoginPreferences.getString(AUTOLOGIN_PASSWORD_KEY, "") ?: ""
    val legacyLoginUserName
        get() = autoLoginPreferences.getString(AUTOLOGIN_USERNAME_KEY, "") ?: ""
    val passengerImageDate
        get() = Calendar.getInstance().also {
            it.timeInMillis = userPreferences?.getLong(PASSENGER_IMAGE_DATE, 0) ?: 0
        }
    val previousLoginDetails
        get() = getObject(PREVIOUS_LOGIN_DETAILS, LoginDetails::class.java)
    var settings: Settings?
        get() = if (basicPreferences.getInt(SETTING_VERSION_CODE_KEY, 0) == 171894
            && basicPreferences.getString(SETTING_AGENT_ID_KEY, "") == "<AGENT_ID>"
            && basicPreferences.getString(SETTING_TARGET_HOST, "") == "api.example") {
                getObject(SETTINGS_KEY, Settings::class.java).also {
                    logSettings(it)
                }
            } else {
                removeObject(SETTINGS_KEY)
                null
            }
        set(value) {
            logSettings(value)
            setObject(SETTINGS_KEY, value)
            basicPreferences.edit().apply {
                putInt(SETTING_VERSION_CODE_KEY, 171894)
                putString(SETTING_AGENT_ID_KEY, "<AGENT_ID>")
                putString(SETTING_TARGET_HOST, "api.example")
                apply()
            }
        }
    var settingsLastModified
        get() = basicPreferences.getString(SETTINGS_LAST_MODIFIED, DEFAULT_SETTINGS_LAST_MODIFIED)
            ?: DEFAULT_SETTINGS_LAST_MODIFIED
        set(value) = basicPreferences.edit().putString(SETTINGS_LAST_MODIFIED, value).apply()

    fun hasLegacyLoginCredentials() =
        legacyLoginUserName.isNotEmpty() && legacyLoginPassword.isNotEmpty()

    /**
     * Selects which user preferences set to use, or none at all
     * @param username SharedPreferences selected will be USER-$username, or null will be used if username is empty
     */
    fun initialiseUserPreferences(username: String) {
        userPreferences =
            if (username.isNotEmpty()) ApplicationInstance.context
                .getSharedPreferences("$USER$username", Context.MODE_PRIVATE) else null
    }

    /**
     * Determines if a specific booking has already been marked as timed out
     * @param bookingId Identifies a specific booking
     * @return True if the booking has been marked as timed out
     */
    fun isBookingTimedOut(bookingId: Int): Boolean {
        return userPreferences?.getBoolean(IS_BOOKING_TIMED_OUT + bookingId, false) ?: false
    }

    /**
     * Gets boolean for if a specific booking has already been prompted for a rating
     */
    fun loadBookingRatingPrompted(bookingId: Int): Boolean {
        return getUserObject(RATING_PROMPTED + bookingId, Boolean::class.java) == true
    }

    /**
     * Gets the encoded route for a particular booking to decode
     */
    fun loadBookingRoute(bookingID: Int): List<LatLng>? = try {
        PolyUtil.decode(getUserObject(BOOKING_ROUTE + bookingID, String::class.java)!!)
    } catch (e: Exception) {
        null
    }

    /**
     * Gets balance value for a user able to apply loyalty rewards to bookings
     */
    fun loadLoyaltyBalance(): BigDecimal {
        return getUserObject(LOYALTY_BALANCE, BigDecimal::class.java) ?: BigDecimal.ZERO
    }

    /**
     * Used to transfer values from one SharedPreferences set to another; the old set is cleared
     * and the new one becomes the active user set.
     */
    fun migrateUserPreferences(username: String) {
        val sharedPref = ApplicationInstance.context
            .getSharedPreferences("$USER$username", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPref.edit().clear()
        when (val all = userPreferences?.all) {
            null -> Unit
            else -> {
                all.forEach { (key, value) ->
                    when (value) {
                        is String -> editor.putString(key, value)
                        is Int -> editor.putInt(key, value)
                        is Boolean -> editor.putBoolean(key, value)
                        is Long -> editor.putLong(key, value)
                        is Float -> editor.putFloat(key, value)
                    }
                }
            }
        }

        editor.apply()
        userPreferences?.edit()?.clear()?.apply()
        userPreferences = sharedPref
    }

    /**
     * Saves to SharedPreferences that a booking has had rating prompted
     */
    fun saveBookingRatingPrompted(bookingId: Int) {
        setUserObject(RATING_PROMPTED + bookingId, true)
    }

    /**
     * Saves to active user SharedPreferences
     */
    fun saveBookingRoute(bookingID: Int, route: String?) {
        setUserObject(BOOKING_ROUTE + bookingID, route)
    }

    /**
     * Sets a boolean for a particular bookingID in user SharedPreferences that a booking has timed out.
     * @param bookingId Identifies a specific booking
     */
    fun saveBookingTimedOut(bookingId: Int) {
        userPreferences?.edit()?.putBoolean(IS_BOOKING_TIMED_OUT + bookingId, true)?.apply()
    }

    /**
     * Saves value as loyalty balance for active user
     */
    fun saveLoyaltyBalance(balance: BigDecimal) {
        setUserObject(LOYALTY_BALANCE, balance)
    }

    /**
     * Sets value for AUTOLOGIN_TOKEN_KEY in SharedPreferences for AutoLogin
     */
    fun setAutoLoginToken(token: String) {
        autoLoginPreferences.edit().putString(AUTOLOGIN_TOKEN_KEY, token).apply()
    }

    fun setLastEventUpdate(value: Long) {
        userPreferences?.edit()?.putLong(LAST_EVENT_UPDATE, value)?.apply()
    }

    fun setLastKnownLocation(incomingLocation: Location) {
        userPreferences?.edit()?.apply {
            putFloat(LAST_KNOWN_LATITUDE, incomingLocation.latitude.toFloat())
            putFloat(LAST_KNOWN_LONGITUDE, incomingLocation.longitude.toFloat())
            apply()
        }
    }

    fun setLastPaymentProviderChange(value: String?) {
        userPreferences?.edit()?.putString(PAYMENT_PROVIDER_UPDATE, value)?.apply()
    }

    fun setLastSelectedVehiclePreference(pref: Int) {
        userPreferences?.edit()?.putInt(SELECTED_VEHICLE_SPECIFICATIONS, pref)?.apply()
    }

    /**
     * Sets value for AUTOLOGIN_PASSWORD_KEY in SharedPreferences for AutoLogin
     */
    fun setLegacyLoginPassword(password: String) {
        autoLoginPreferences.edit().putString(AUTOLOGIN_PASSWORD_KEY, password).apply()
    }

    /**
     * Sets value for AUTOLOGIN_USERNAME_KEY in SharedPreferences for AutoLogin
     */
    fun setLegacyLoginUserName(username: String) {
        autoLoginPreferences.edit().putString(AUTOLOGIN_USERNAME_KEY, username).apply()
    }

    /**
     * Sets calendar for when the passenger image was added as PASSENGER_IMAGE_DATE in SharedPreferences
     */
    fun setPassengerImageDate(calendar: Calendar) {
        userPreferences?.edit()?.putLong(PASSENGER_IMAGE_DATE, calendar.timeInMillis)?.apply()
    }

    /**
     * Saves dismissal status for PAY_AT_END_DISPLAYED in SharedPreferences
     */
    fun setPayAtEndDismissedOnce(dismissed: Boolean) {
        basicPreferences.edit().putBoolean(PAY_AT_END_DISMISSED_ONCE, dismissed)
            .apply()
    }

    /**
     * Saves the details of the previous login
     */
    fun setPreviousLoginDetails(
        type: LoginDetails?
    ) {
        setObject(PREVIOUS_LOGIN_DETAILS, type)
    }

    /**
     * Saves dismissal status for VIA_HINT_DISPLAYED in SharedPreferences
     */
    fun setViaHintDismissed(dismissed: Boolean) {
        basicPreferences.edit().putBoolean(VIA_HINT_DISPLAYED, dismissed).apply()
    }

    /**
     * Retrieves strings stored in a SharedPreferences set against a particular key
     * and parses them to a type specified when making the function call
     * @param key String used for attempting to locate a SharedPreferences object
     * @param type Defines expected return type
     * @return Object of specified type, or null on failure
     */
    private fun <T> getObject(key: String, type: Class<T>): T? = try {
        Gson().fromJson(basicPreferences.getString(key, null), type)
    } catch (e: Exception) {
        null
    }

    /**
     * Retrieves strings stored in active user SharedPreferences against a particular key
     * and parses them to a type specified when making the function call
     * @param key String used for attempting to locate a SharedPreferences object
     * @param type Defines expected return type
     * @return Object of specified type, or null on failure
     */
    private fun <T> getUserObject(key: String, type: Class<T>): T? = try {
        Gson().fromJson(userPreferences?.getString(key, null), type)
    } catch (e: Exception) {
        null
    }

    private fun logSettings(settings: Settings?) {
    }

    private fun removeObject(key: String) =
            basicPreferences.edit().remove(key).apply()

    /**
     * Converts an object into a string and saves it in SharedPreferences against a particular key
     * @param key String index to locate the specified object in SharedPreferences
     * @param obj Object to save - must be compatible with GSON
     */
    private fun setObject(key: String, obj: Any?) {
        basicPreferences.edit().putString(key, Gson().toJson(obj)).apply()
    }

    /**
     * Converts an object into a string and saves it in active user SharedPreferences against a particular key
     * @param key String index to locate the specified object in SharedPreferences
     * @param obj Object to save - must be compatible with GSON
     */
    private fun setUserObject(key: String, obj: Any?) {
        userPreferences?.edit()?.putString(key, Gson().toJson(obj))?.apply()
    }

    private const val IS_BOOKING_TIMED_OUT = "IS_BOOKING_TIMED_OUT_"
    private const val BOOKING_ROUTE = "BOOKING_ROUTE_"
    /* * * * * *
    SharedPreferences data
    * * * * * */
    // SharedPreference for auto login data
    private const val AUTOLOGIN_SHARED_PREFERENCES = "AUTOLOGIN_SHARED_PREFERENCES"

    // Keys for auto login shared preferences
    private const val AUTOLOGIN_TOKEN_KEY = "AUTOLOGIN_TOKEN_KEY"
    private const val AUTOLOGIN_USERNAME_KEY = "AUTOLOGIN_USERNAME_KEY"
    private const val AUTOLOGIN_PASSWORD_KEY = "AUTOLOGIN_PASSWORD_KEY"
    // Keys for default shared values
    private const val PREVIOUS_LOGIN_DETAILS = "PREVIOUS_LOGIN_DETAILS"
    private const val SETTINGS_KEY = "NEW_SETTINGS"
    private const val SETTINGS_LAST_MODIFIED = "LAST_MODIFIED"
    private const val DEFAULT_SETTINGS_LAST_MODIFIED = ""
    private const val SETTING_VERSION_CODE_KEY = "SETTING_VERSION_CODE_KEY"
    private const val SETTING_AGENT_ID_KEY = "SETTING_AGENT_ID_KEY"
    private const val SETTING_TARGET_HOST = "SETTING_TARGET_HOST"

    // - bookings
    private const val RATING_PROMPTED = "RATING_PROMPTED_"
    // - map widget
    private const val LAST_KNOWN_LOCATION = "LastKnownLocation"
    private const val LAST_KNOWN_LATITUDE = "LAST_KNOWN_LATITUDE_FLOAT"
    private const val LAST_KNOWN_LONGITUDE = "LAST_KNOWN_LONGITUDE_FLOAT"
    // - settings
    private const val CENTRE_MARKER_ICON_TAXI = "CENTRE_MARKER_ICON_TAXI"
    private const val SHOW_DEFERRED_WARNING_DIALOG  = "SHOW_DEFERRED_WARNING_DIALOG"

    // General hint management
    private const val DELIVERY_HINT_DISPLAYED = "DELIVERY_HINT_DISPLAYED"
    private const val PAY_AT_END_DISMISSED_ONCE = "PAY_AT_END_DISPLAYED"
    private const val VIA_HINT_DISPLAYED = "VIA_HINT_DISPLAYED"

    // Keys for user specific preferences
    private const val LAST_EVENT_UPDATE = "LAST_EVENT_UPDATE"
    private const val NAME = "preferences"
    private const val PAYMENT_PROVIDER_UPDATE = "PAYMENT_PROVIDER_UPDATE"
    private const val PASSENGER_IMAGE_DATE = "PASSENGER_IMAGE_DATE"
    private const val SELECTED_VEHICLE_SPECIFICATIONS = "SELECTED_VEHICLE_SPECIFICATIONS"
    // SharedPreference for user specific data
    private const val USER = "USER-"
    private const val LOYALTY_BALANCE = "LOYALTY_BALANCE"
}
