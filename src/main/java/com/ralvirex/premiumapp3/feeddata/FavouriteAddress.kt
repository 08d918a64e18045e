/*
 * Holds one saved favourite place as a Gson-mapped model, with its id, title, free-text address,
 * coordinates and an optional category. Read-only properties derive views from these fields: a
 * display name, a Favourite summary and an android Address rebuilt from the stored text.
 * setAddress copies text and coordinates in from an AppAddress. Equality and hashing cover the
 * same field set so that equal instances hash alike.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import androidx.compose.runtime.internal.StabilityInferred
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.Objects

@StabilityInferred(parameters = 0)
class FavouriteAddress : EnhancedAddress {
    @SerializedName("AddressId")
    var addressId: String? = null

    @SerializedName("FavouriteId")
    var favouriteId: Long? = null

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("Text")
    var addressText: String? = null

    /**
     * May be null after deserialization; the category getter maps null to Custom, but name checks
     * this raw field.
     */
    @SerializedName("FavouriteCategoryType")
    var favouriteCategoryType: Category? = null

    @SerializedName("Latitude")
    override var latitude: Double = 0.0

    @SerializedName("Longitude")
    override var longitude: Double = 0.0

    @SerializedName("PlaceId")
    override var placeId: String? = null

    @SerializedName("EnhancedPopular")
    override var enhancedPopular: EnhancedPopular? = null

    /**
     * Gson writes and reads these constants as the strings "0", "1" and "2" rather than their
     * names.
     */
    enum class Category {
        @SerializedName("0")
        Custom,
        @SerializedName("1")
        Home,
        @SerializedName("2")
        Work
    }

    constructor() : super()

    constructor(favouriteCategoryType: Category) : this() {
        this.favouriteCategoryType = favouriteCategoryType
    }

    val category: Category
        get() = favouriteCategoryType ?: Category.Custom

    /**
     * Home and Work return a localized resource string and ignore title; Custom or a null category
     * returns title, which may be null.
     */
    val name: String?
        get() = when (favouriteCategoryType) {
            Category.Home -> ApplicationInstance.getContext().getString(R.string.favourite_home)
            Category.Work -> ApplicationInstance.getContext().getString(R.string.favourite_work)
            else -> title
        }

    val isHome: Boolean
        get() = category == Category.Home
    val isWork: Boolean
        get() = category == Category.Work
    val isCustom: Boolean
        get() = category == Category.Custom
    override val latLng: LatLng
        get() = LatLng(latitude, longitude)

    /**
     * Builds a new Favourite on every access, so changes to it do not flow back here.
     */
    override val favourite: Favourite
        get() {
            val favourite = Favourite()
            favourite.category = category
            favourite.favouriteId = favouriteId
            favourite.title = title
            return favourite
        }

    override val address: Address
        get() {
            if (!addressText.isNullOrBlank()) {
                val addressChunks = addressText!!.split(",".toRegex(), limit = 2).toTypedArray()
                if (addressChunks.count() > 1) {
                    val address = Address(Locale.getDefault())
                    address.setAddressLine(0, addressChunks[0])
                    address.setAddressLine(1, addressChunks[1])
                    address.latitude = latitude
                    address.longitude = longitude
                    return address
                }
            }
            val address = Address(Locale.getDefault())
            address.setAddressLine(0, addressText)
            address.setAddressLine(1, "")
            address.latitude = latitude
            address.longitude = longitude
            return address
        }

    /**
     * The text is always replaced, but a null latLng leaves the previous coordinates, 0.0 by
     * default, in place.
     */
    fun setAddress(address: AppAddress) {
        addressText = address.displayFullAddress
        val loc = address.latLng
        if (loc != null) {
            longitude = loc.longitude
            latitude = loc.latitude
        }
    }

    override val pointOfInterestId: String?
        get() = if (enhancedPopular != null) {
            enhancedPopular!!.pointOfInterestId
        } else null

    /**
     * Depends only on favouriteId; filled-in text or coordinates do not change it.
     */
    val isEmpty: Boolean
        get() = favouriteId == null

    /**
     * placeId is left out of this comparison and out of hashCode, so two instances differing only
     * in placeId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val that = other as FavouriteAddress
        return (this.favouriteCategoryType === that.favouriteCategoryType && this.addressId == that.addressId && this.favouriteId == that.favouriteId && this.title == that.title && this.addressText == that.addressText && this.latitude == that.latitude && this.longitude == that.longitude && this.enhancedPopular == that.enhancedPopular)
    }

    override fun hashCode(): Int {
        return Objects.hash(
            addressId,
            favouriteId,
            title,
            addressText,
            favouriteCategoryType,
            latitude,
            longitude,
            enhancedPopular
        )
    }
}
