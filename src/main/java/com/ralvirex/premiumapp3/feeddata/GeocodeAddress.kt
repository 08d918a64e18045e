/*
 * Holds one geocoding result as parsed by Gson (place id, geometry, types, formatted address) and
 * presents it through the EnhancedAddress contract. Coordinates always come from the nested
 * geometry.location object, and the latitude and longitude getters fall back to 0.0 when that
 * object is absent. The address getter builds a fresh Android Address from those coordinates and
 * the formatted text on every access. Equality and hashing depend only on the place id, and
 * priority ranks the result by its most specific type.
 */
package com.ralvirex.premiumapp3.feeddata

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

class GeocodeAddress : EnhancedAddress() {
    @SerializedName("Favourite")
    override var favourite: Favourite? = null

    @SerializedName("place_id")
    override val placeId: String? = null

    @SerializedName("geometry")
    private var geometry: ReverseGeocodeGeometry? = null

    @SerializedName("types")
    private var types: ArrayList<Types>? = null

    @SerializedName("address_components")
    private var addressComponents: ArrayList<ReverseGeocodeAddressComponent>? = null

    @SerializedName("formatted_address")
    private var formattedAddress: String? = null

    @SerializedName("enhanced_popular")
    override var enhancedPopular: EnhancedPopular? = null

    private fun formatSingleLineAddress(address: Address, stringAddress: String?) {
        if (stringAddress == null) return

        val index = stringAddress.indexOf(',')
        if (index > -1) {
            val addressLine1 = stringAddress.substring(0, index)
            address.setAddressLine(0, addressLine1.trim())

            val addressLine2 = stringAddress.substring(index + 1)
            address.setAddressLine(1, addressLine2.trim())
        } else address.setAddressLine(0, stringAddress)
    }

    /**
     * When geometry or location is missing, the value is silently dropped, and latitude keeps
     * reading 0.0.
     */
    private fun setLatitude(value: Double) {
        geometry?.location?.latitude = value
    }

    private fun setLongitude(value: Double) {
        geometry?.location?.longitude = value
    }

    /**
     * Only placeId is compared, so two results with the same id are equal even if their
     * coordinates differ, and two results with null ids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GeocodeAddress

        return placeId == other.placeId
    }

    /**
     * Each call returns a new Address using the default locale, so edits to the returned object do
     * not flow back into this one.
     */
    override val address: Address get() {
        val address = Address(Locale.getDefault())
        formatSingleLineAddress(address, formattedAddress)
        address.latitude = latitude
        address.longitude = longitude
        return address
    }

    /**
     * Because of the 0.0 fallbacks, a result without geometry gives the point (0.0, 0.0) instead
     * of failing.
     */
    override val latLng get() = LatLng(latitude, longitude)

    override val latitude get() = geometry?.location?.latitude ?: 0.0
    override val longitude get() = geometry?.location?.longitude ?: 0.0
    override val pointOfInterestId get() = enhancedPopular?.pointOfInterestId

    // Lowest priority value among the known types; 0 without types, 5 if none are recognised
    val priority: Int
        get() = if (types.isNullOrEmpty()) 0
        else types!!.filterNotNull().minByOrNull { it.priority }?.priority ?: 5

    /**
     * This agrees with equals: a null placeId hashes to 0, the same as any other result with a
     * null id.
     */
    override fun hashCode(): Int {
        return placeId?.hashCode() ?: 0
    }

    /**
     * This only updates an existing location object and creates none, so it has no effect on a
     * result that was parsed without geometry.
     */
    fun setLatLng(value: LatLng) {
        setLatitude(value.latitude)
        setLongitude(value.longitude)
    }

    class ReverseGeocodeLatLng : Serializable {
        @SerializedName("lat")
        var latitude: Double = 0.0

        @SerializedName("lng")
        var longitude: Double = 0.0
    }

    class ReverseGeocodeViewport : Serializable {
        @SerializedName("northeast")
        private var northeast: ReverseGeocodeLatLng? = null

        @SerializedName("southwest")
        private var southwest: ReverseGeocodeLatLng? = null
    }

    /**
     * location is read-only, but its latitude and longitude are vars, which is what lets setLatLng
     * change the coordinates in place.
     */
    class ReverseGeocodeGeometry : Serializable {
        @SerializedName("location")
        val location: ReverseGeocodeLatLng? = null

        @SerializedName("location_type")
        private var locationType: String? = null

        @SerializedName("viewport")
        private var viewport: ReverseGeocodeViewport? = null
    }

    /**
     * These fields are private and nothing here reads them, so they only travel with the object
     * when it is serialised.
     */
    class ReverseGeocodeAddressComponent : Serializable {
        @SerializedName("long_name")
        private var longName: String? = null

        @SerializedName("short_name")
        private var shortName: String? = null

        @SerializedName("types")
        private var types: ArrayList<String>? = null
    }

    /**
     * A lower number means a more specific place. For example, the types [locality,
     * point_of_interest] give a priority of 1. A type string not listed here is parsed by Gson as
     * null, and priority filters it out before ranking.
     */
    enum class Types(val priority: Int) {
        @SerializedName("premise")
        Premise(0),

        @SerializedName("subpremise")
        Subpremise(0),

        @SerializedName("street_address")
        StreetAddress(0),

        @SerializedName("airport")
        Airport(1),

        @SerializedName("park")
        Park(1),

        @SerializedName("point_of_interest")
        PointOfInterest(1),

        @SerializedName("route")
        Route(2),

        @SerializedName("intersection")
        Intersection(2),

        @SerializedName("administrative_area_level_1")
        AdministrativeAreaLevel1(3),

        @SerializedName("administrative_area_level_2")
        AdministrativeAreaLevel2(4),

        @SerializedName("locality")
        Locality(3),

        @SerializedName("sublocality")
        Sublocality(3),

        @SerializedName("neighborhood")
        Neighborhood(3),

        @SerializedName("plus_code")
        PlusCode(3),

        @SerializedName("postal_code")
        PostalCode(3),

        @SerializedName("natural_feature")
        NaturalFeature(3)
    }
}
