/*
 * Wraps one of three address kinds (an autocomplete result, an enhanced address, or an empty
 * placeholder holding only coordinates), plus optional user-edited comma-separated text and a
 * source tag, and derives display strings and flags from them. Every text getter goes through
 * getAddressParts, which prefers non-blank edited text over the lines of the Address resolved by
 * getAddress. Favourite getters read the enhanced address first, then the autocomplete one.
 * Instances are Serializable, with Gson field names fixed by annotation. Equality and hashing
 * cover the address kinds and the edited text but not the source.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.utils.getAddressLines
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import java.util.Objects

class AppAddress : Serializable {

    /**
     * Each constructor fills just one address kind. The other kinds stay null until set through
     * their public vars.
     */
    constructor(baseAddress: EnhancedAddress) {
        this.enhancedAddress = baseAddress
    }

    constructor(autocompleteAddress: AutocompleteAddress) {
        this.autocompleteAddress = autocompleteAddress
    }

    constructor(emptyAddress: EmptyAddress) {
        this.emptyAddress = emptyAddress
    }

    /**
     * The SerializedName values pin the JSON keys, so renaming a property leaves stored JSON
     * readable.
     */
    @SerializedName("autocompleteAddress")
    var autocompleteAddress: AutocompleteAddress? = null


    @SerializedName("emptyAddress")
    var emptyAddress: EmptyAddress? = null

    @SerializedName("enhancedAddress")
    var enhancedAddress: EnhancedAddress? = null

    @SerializedName("editedAddress")
    var editedAddress: String? = null

    /**
     * Here the source is read only by isGPS, and it is left out of equals and hashCode.
     */
    @SerializedName("source")
    var source: AddressController.AddressSource? = null

    fun getAddress(): Address? {
        // the first address kind present decides, even if it has no address itself
        return when {
            autocompleteAddress != null -> autocompleteAddress?.address
            enhancedAddress != null -> enhancedAddress?.address
            else -> emptyAddress?.let {
                // The placeholder Address uses the default locale and has only latitude and
                // longitude set.
                val address = Address(Locale.getDefault())
                address.latitude = it.latitude
                address.longitude = it.longitude
                address
            }
        }
    }

    /**
     * Non-blank edited text wins. For example, " 1 High St ,, Leeds " becomes ["1 High St",
     * "Leeds"]. Otherwise the Address lines are used, and with neither, the empty list makes every
     * text getter return "".
     */
    private fun getAddressParts(address: Address?, editedAddress: String?): MutableList<String> {
        return when {
            !editedAddress.isNullOrBlank() -> {
                editedAddress.split(",")
                    .map(String::trim)
                    .filter { it.isNotEmpty() }
                    .toMutableList()
            }
            address != null -> {
                getAddressLines(address)
            }
            else -> {
                mutableListOf()
            }
        }
    }

    /**
     * The enhanced favourite is preferred over the autocomplete one, the same order isFavourite
     * uses, so the favourite getters agree with it.
     */
    private fun getFavourite(): Favourite? {
        val enhancedFavourite = enhancedAddress?.favourite
        return enhancedFavourite ?: autocompleteAddress?.favourite
    }

    /**
     * These are the same four fields hashCode uses, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AppAddress

        if (emptyAddress != other.emptyAddress) return false
        if (autocompleteAddress != other.autocompleteAddress) return false
        if (enhancedAddress != other.enhancedAddress) return false
        if (editedAddress != other.editedAddress) return false

        return true
    }

    val displayFullAddress: String
        get() {
            // When edited text is present it is returned exactly as typed, not trimmed or
            // re-split. Otherwise the address lines are joined with ", ".
            return when {
                editedAddress.isNullOrBlank() -> {
                    getAddressParts(getAddress(), editedAddress).joinToString(", ")
                }
                else -> {
                    editedAddress!!
                }
            }
        }

    val displayFirstLine: String
        get() {
            val addressParts = getAddressParts(getAddress(), editedAddress)
            // For example, ["1 High St", "Leeds"] gives "1 High St,", while a single part is
            // returned without a comma.
            return when (addressParts.size) {
                1 -> addressParts[0]
                0 -> ""
                else -> "${addressParts[0]},"
            }
        }

    val displayFirstLineNoComma: String
        get() {
            val addressParts = getAddressParts(getAddress(), editedAddress)
            return when {
                addressParts.isNotEmpty() -> addressParts[0]
                else -> ""
            }
        }

    val displaySecondLine: String
        get() {
            // Everything after the first part is joined, so ["Flat 2", "1 High St", "Leeds"] gives
            // "1 High St, Leeds".
            val addressParts = getAddressParts(getAddress(), editedAddress)
            return when {
                addressParts.size > 1 -> addressParts.drop(1).joinToString(", ")
                else -> ""
            }
        }

    val latLng: LatLng?
        get() {
            // An autocomplete entry yields null even when another kind is also set. Otherwise the
            // enhanced coordinates are used, then the empty placeholder's.
            return if (autocompleteAddress != null) {
                null
            } else if (enhancedAddress != null) {
                enhancedAddress?.latLng
            } else emptyAddress?.latLng
        }

    /**
     * This gives the same result as displaySecondLine, just as firstLine matches
     * displayFirstLineNoComma.
     */
    val secondLine: String
        get() {
            val addressParts = getAddressParts(getAddress(), editedAddress)
            return when {
                addressParts.size > 1 -> addressParts.drop(1).joinToString(", ")
                else -> ""
            }
        }

    val firstLine: String
        get() {
            val addressParts = getAddressParts(getAddress(), editedAddress)
            return when {
                addressParts.isNotEmpty() -> addressParts[0]
                else -> ""
            }
        }

    val originalFirstLine: String
        get() {
            // Passing null skips the edited text, so this keeps returning the underlying address's
            // first line after an edit.
            val addressParts = getAddressParts(getAddress(),null)
            return when {
                addressParts.isNotEmpty() -> addressParts[0]
                else -> ""
            }
        }

    val displayAddress: String
        get() {
            return when {
                // A favourite shows its name, or "" when it has none, and never falls back to the
                // address text.
                isFavourite -> {
                    getFavourite()?.name ?: ""
                }
                else -> {
                    displayFullAddress
                }
            }
        }

    val favouriteCategory: FavouriteAddress.Category?
        get() {
            return when {
                isFavourite -> {
                    getFavourite()?.category
                }
                else -> {
                    null
                }
            }
        }

    val favouriteId: Long?
        get() {
            return when {
                isFavourite -> {
                    getFavourite()?.favouriteId
                }
                else -> {
                    null
                }
            }
        }

    val favouriteName: String?
        get() {
            return when {
                isFavourite -> {
                    getFavourite()?.name
                }
                else -> {
                    null
                }
            }
        }

    val pointOfInterestId: String?
        get() {
            return enhancedAddress?.pointOfInterestId
        }

    val placeId: String?
        get() {
            return enhancedAddress?.placeId
        }

    val flightDetails: FlightDetails?
        get() {
            return enhancedAddress as FlightDetails?
        }

    val isAutoCompleteAddress: Boolean
        get() {
            return autocompleteAddress != null
        }

    val isRecent: Boolean
        get() {
            // A mutable property cannot be smart cast, hence the explicit cast. Only a
            // PopularAddress can be recent.
            return when (enhancedAddress) {
                is PopularAddress -> {
                    (enhancedAddress as PopularAddress).isRecent()
                }
                else -> {
                    false
                }
            }
        }

    val isEmpty: Boolean
        get() {
            // This is true whenever a placeholder is stored, even alongside other kinds. It says
            // nothing about whether any text exists.
            return emptyAddress != null
        }

    val isEmptyFavourite: Boolean
        get() {
            return when (enhancedAddress) {
                is FavouriteAddress -> {
                    (enhancedAddress as FavouriteAddress).isEmpty
                }
                else -> {
                    false
                }
            }
        }

    val isFavourite: Boolean
        get() {
            // The elvis operator binds tighter than !=, so this is true when either the enhanced
            // or the autocomplete address has a non-null favourite.
            return enhancedAddress?.favourite ?: autocompleteAddress?.favourite != null
        }

    val isGPS: Boolean
        get() {
            return source == AddressController.AddressSource.GPS
        }

    val isGeocode: Boolean
        get() {
            return enhancedAddress is GeocodeAddress
        }

    val isAirport: Boolean
        get() {
            return enhancedAddress?.enhancedPopular?.locationCategory == LocationCategory.AIRPORT
                    || autocompleteAddress?.locationCategory == LocationCategory.AIRPORT
        }

    val isSelectedAddress: Boolean
        get() {
            // The as? cast yields null for other kinds, so only flight details whose hasSelected()
            // returns true count here.
            return enhancedAddress is SelectedAddress ||
                    (enhancedAddress as? FlightDetails)?.hasSelected() == true
        }

    val isFlight: Boolean
        get() {
            return enhancedAddress is FlightDetails
        }

    fun hasMeetingPoints(): Boolean {
        // Meeting points are offered only for unselected addresses whose popular data has a
        // non-empty list.
        return !isSelectedAddress && enhancedAddress?.enhancedPopular?.meetingPoints?.isNotEmpty() == true
    }

    val isEdited: Boolean
        get() {
            return !editedAddress.isNullOrBlank()
        }

    /**
     * Passing null or blank text turns editing off, since every getter tests isNullOrBlank.
     */
    fun setEditedAddressLines(editedAddress: String?) {
        this.editedAddress = editedAddress
    }

    override fun hashCode(): Int {
        return Objects.hash(
            emptyAddress,
            autocompleteAddress,
            enhancedAddress,
            editedAddress)
    }
}
