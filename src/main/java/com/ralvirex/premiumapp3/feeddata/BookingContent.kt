/*
 * Models one booking as Gson maps it from server JSON, and derives display flags from its status,
 * stage, prices, payment method and addresses. A live feed keeps the booking current:
 * setBookingState applies each AppEvent by writing the new status and then parsing the event's
 * details JSON into the fields for that status. Several getters look up SettingsController through
 * Koin at read time, so they need Koin started before they are read. equals and hashCode cover
 * only a chosen subset of fields, so changes to the other fields never affect equality.
 */
package com.ralvirex.premiumapp3.feeddata

import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.utils.LocalDate
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.utils.bearingTo
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.maps.android.SphericalUtil
import org.koin.mp.KoinPlatform
import java.io.Serializable
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

class BookingContent : Serializable {

	@SerializedName("BookingId")
	var bookingId = 0

	@SerializedName("BookingType")
	var bookingType = 0

	@SerializedName("BookingReference")
	var bookingReference: String? = null

	@SerializedName("AuthorizationReference")
	var authorizationReference: String? = null

	@SerializedName("CabExchangeVendorId")
	var vendorId: String? = null

	@SerializedName("Currency")
	var currency: String? = null

	@SerializedName("FromAddress")
	var fromAddress: BookingAddress? = null

	@SerializedName("Via1Address")
	var via1Address: BookingAddress? = null

	@SerializedName("Via2Address")
	var via2Address: BookingAddress? = null

	@SerializedName("ToAddress")
	var toAddress: BookingAddress? = null

	@SerializedName("IsAvailable")
	var isAvailable = false

	@SerializedName("IsChanged")
	var isChanged = false

	@SerializedName("JobNumber")
	var jobNumber = 0

	@SerializedName("VehicleDetails")
	var vehicleDetails: VehicleDetails? = null

	@SerializedName("PaymentMethod")
	var paymentMethod: PaymentMethod? = null

	@SerializedName("LocalPickupDate")
	var localPickupDate: LocalDate? = null

	@SerializedName("PickUpASAP")
	var pickUpASAP = false

	/**
	 * Mirrors pickUpASAP; equals, hashCode and isPreBook read it.
	 */
	val isAsap: Boolean
		get() = pickUpASAP

	@SerializedName("PickUpDate")
	var pickupDate: String? = null

	@SerializedName("PaymentType")
	var paymentType = 0

	@SerializedName("DisplayPrice")
	var displayPrice: DisplayPrice? = null

	@SerializedName("PricingMethod")
	var pricingMethod: String? = null

	@SerializedName("Status")
	var status: BookingStatus? = null

	/**
	 * Set from PassengerOnBoard event details and read by bookingStageType; null means no stage
	 * has been reported yet.
	 */
	@SerializedName("Stage")
	var bookingStage: Int? = null

	@SerializedName("VehicleSpecification")
	var vehicleSpecificationName: String? = null

	@SerializedName("VendorName")
	var vendorName: String? = null

	@SerializedName("VendorPhone")
	var vendorPhone: String? = null

	@SerializedName("utcBookingDate")
	var utcBookingDate: Date? = null

	@SerializedName("utcPickUpDate")
	var utcPickupDate: Date? = null

	@SerializedName("ThreeDAuthResult")
	var threeDSecureResult: ThreeDSecureResult? = null

	// Has a Loyalty scheme applied to the booking
	@SerializedName("HasLoyalty")
	var hasLoyalty = false

	@SerializedName("HasPromo")
	var hasPromo = false

	@SerializedName("VendorRating")
	var vendorRating = 0

	// The monetary value of the loyalty reward for this booking
	@SerializedName("LoyaltyReward")
	var loyaltyReward = BigDecimal.ZERO

	/**
	 * The class has a no-argument constructor, so Gson keeps this true initializer when the JSON
	 * has no AgentIsVendor key.
	 */
	@SerializedName("AgentIsVendor")
	var agentIsVendor = true

	@SerializedName("AllowedTipValues")
	var allowedTipValues: List<BigDecimal>? = null

	@SerializedName("CardLastFour")
	var cardLastFour: String? = null

	@SerializedName("CardType")
	var cardType: Int? = null

	@SerializedName("CancellationNoFareEventReceived")
	var cancellationNoFareEventReceived: Boolean? = null

	@SerializedName("CanChargeCancellationFee")
	var canChargeCancellationFee = false

	@SerializedName("ConfirmedOriginalPrice")
	var confirmedOriginalPrice: BigDecimal? = null

	@SerializedName("FlightNumber")
	var flightNumber: String? = null

	@SerializedName("Gratuity")
	var gratuity: BookingGratuity? = null

	@SerializedName("IsTippable")
	var isTippable = false

	@SerializedName("LoyaltyPrice")
	var loyaltyPrice: BigDecimal? = null

	// Determines the type of Loyalty scheme that the booking is under (0 is Cash)
	@SerializedName("SchemeType")
	var loyaltyScheme = 0

	@SerializedName("MaximumAllowedTip")
	var maximumAllowedTip: BigDecimal? = null

	@SerializedName("Platform")
	var platform: Int? = null

	@SerializedName("AppInitiatedPurchase")
	var appInitiatedPurchase: AppInitiatedPurchase? = null

	@SerializedName("PaymentAccount")
	var paymentAccount: String? = null

	@SerializedName("PickupMessage")
	var pickupMessage: String? = null

	@SerializedName("PickupMessageLabel")
	var pickupMessageLabel: String? = null

	@SerializedName("TrackingLink")
	var trackingLink: String? = null

	// Time of the last status update of the booking
	@SerializedName("utcLastUpdateDate")
	var utcLastUpdateDate: Date? = null

	// Check bookings to be cancelled
	val isCancelled: Boolean
		get() = status == BookingStatus.Cancelled

	// Check for Ghost bookings (both authorisation spellings)
	val isBookedInGhost: Boolean
		get() = !PENDING_AUTHORIZATION.equals(bookingReference, ignoreCase = true)
				&& !PENDING_AUTHORISATION.equals(bookingReference, ignoreCase = true)

	// From the stage received in the updates live feed
	val bookingStageType: StageType
		get() = if (status == BookingStatus.FollowOnDriverAssigned) {
			// The FollowOnDriverAssigned status wins over any stage value.
			StageType.FOB
		} else {
			// Stage 1 gives VIA_1 when a first via exists, otherwise DROP_OFF. Stage 2 gives VIA_2
			// or DROP_OFF in the same way. Stage 3 gives DROP_OFF, and stage 0 or a negative stage
			// gives PICKUP.
			when (bookingStage) {
				1 -> if (hasVia1()) {
					StageType.VIA_1
				} else {
					StageType.DROP_OFF
				}

				2 -> if (hasVia2()) {
					StageType.VIA_2
				} else {
					StageType.DROP_OFF
				}

				null -> StageType.PICKUP
				else -> if (bookingStage!! >= 1) {
					StageType.DROP_OFF
				} else {
					StageType.PICKUP
				}
			}
		}

	val bookingStatus: BookingStatus
		get() = status ?: BookingStatus.Unknown

	val isConfirmed: Boolean
		get() = status == BookingStatus.Confirmed || status == BookingStatus.BookedActive

	val driverTelephoneNumber: String?
		get() = vehicleDetails?.driverTelephoneNumber

	/**
	 * Calculated fare excluding gratuity.
	 */
	val fare: BigDecimal?
		get() {
            // With a completedPrice of 20.00 and a gratuity of 3.50 the fare is 16.50. A gratuity
            // of 25 clamps the fare to 0. When there is no displayPrice or completedPrice the fare
            // is null.
            val gratuityValue: BigDecimal = gratuity?.value ?: BigDecimal.ZERO
            return displayPrice?.completedPrice?.subtract(gratuityValue)?.coerceAtLeast(BigDecimal.ZERO)
        }

	/**
	 * Location of the FOB vehicle, offset when it is too close to the pickup.
	 *
	 * @return LatLng of cab in this booking
	 */
	val fobLatLng: LatLng?
		get() {
			// A Null Island position makes the whole getter return null, because the return inside
			// let is non-local. A missing fobLatLong also gives null.
			return vehicleDetails?.fobLatLong?.let { fobLatLong ->
				if (isNullIsland(fobLatLong)) {
					return null
				}
				// Keep the FOB marker 75m away from the pickup when it is within that distance
				if (!isNullIsland(fromAddressLatLng)
					&& isSame(fobLatLong, fromAddressLatLng, 75.0)
				) {
					// The bearing runs from the pickup toward the vehicle, so the shifted marker
					// stays on the same side of the pickup, exactly 75 m out.
					val headingFrom = bearingTo(fromAddressLatLng!!, fobLatLong)
					return SphericalUtil.computeOffset(fromAddressLatLng, 75.0, headingFrom)
				}
				fobLatLong
			}
		}

	val formattedPreAuthPrice: String
		get() = PaymentUtility.getFormattedPrice(
			currency,
			displayPrice?.preAuthPrice
		)

	val fromAddressLatLng: LatLng?
		get() = fromAddress?.latLng

	/**
	 * Gets the trailing number of the authorization reference.
	 */
	val authorizationReferenceShort: String
		get() = authorizationReference?.let {
            // "12-34-567" becomes "567". "ABC" does not match, so it is returned whole. A null
            // reference gives an empty string. The pattern is compiled again on every read.
            val matcher = Pattern.compile("^\\d+-\\d+-(\\d+)$").matcher(it)
            if (matcher.find()) {
                matcher.group(1) ?: authorizationReference // use full ref as short version if not found
            } else {
                // Use full reference as short reference if does not follow expected format.
                it
            }
        } ?: ""

	/**
	 * The payment is external and the PreAuthPrice is higher than the price.
	 *
	 * @return True if the deferred payment warning should be shown.
	 */
	val showDeferredWarning: Boolean
		get() = displayPrice?.let { price ->
				val preAuthPrice = price.preAuthPrice
				// Needs all three conditions. For example, an external payment with a preAuthPrice
				// of 30 and a price of 25 shows the warning. A missing preAuthPrice or a
				// non-external payment type never shows it.
				preAuthPrice != null && paymentMethod?.paymentType?.isExternalPayment() == true && preAuthPrice > price.price
			} ?: false

	val toAddressLatLng: LatLng?
		get() = toAddress?.latLng

	/**
	 * Resolved through Koin on every read, using the raw specification name; the name is not
	 * cached.
	 */
	val vehicleSpecification: VehicleSpecification
		get() = KoinPlatform.getKoin().get<SettingsController>().getMatchingVehicleSpecification(vehicleSpecificationName)

	val via1AddressLatLng: LatLng?
		get() = via1Address?.latLng

	val via2AddressLatLng: LatLng?
		get() = via2Address?.latLng

	val isDispatched: Boolean
		get() = status == BookingStatus.Dispatched

	val isDriverOffered: Boolean
		get() = status == BookingStatus.DriverOffered

	val isNoFared: Boolean
		get() = status == BookingStatus.NoFare

	fun hasTrackingLink(): Boolean {
		return !trackingLink.isNullOrEmpty()
	}

	fun hasVehicleDetails(): Boolean {
		return vehicleDetails != null
	}

	fun hasVia1(): Boolean {
		// Only a first address line with at least one character counts as a via. A present address
		// with an empty first line counts as no via, which bookingStageType relies on.
		return via1Address?.addressFirstLine?.isNotEmpty() == true
	}

	fun hasDestination(): Boolean {
		return toAddress?.addressFirstLine?.isNotEmpty() == true
	}

	fun hasVia2(): Boolean {
		return via2Address?.addressFirstLine?.isNotEmpty() == true
	}

	/**
	 * A hail-to-app booking stops counting as current once it reaches any status that isComplete
	 * treats as terminal.
	 */
	val isCurrentHailToApp: Boolean
		get() = isHailToApp && !isComplete

	val isFixedPrice: Boolean
		get() = FIXED_PAYMENT_METHOD.equals(pricingMethod, ignoreCase = true)

	val isFlight: Boolean
		get() = !flightNumber.isNullOrEmpty()

	val isHailToApp: Boolean
		get() = platform == PLATFORM_HAIL_TO_APP

	/**
	 * True only in the national app, when the agent is not the vendor, and when the vendor id
	 * differs from the same literal that isMultiCompany excludes.
	 */
	val isIgo: Boolean
		get() = KoinPlatform.getKoin().get<SettingsController>().isNationalApp
				&& !agentIsVendor
				&& vendorId != "72079"

	val isLoyaltySchemeCash: Boolean
		get() = loyaltyScheme == 0

	val isMultiCompany: Boolean
		get() = agentIsVendor && vendorId != "72079"

	val isPayAtEnd: Boolean
		get() {
			// Both the offer expectation and the payment type must report pay-at-end. A null at
			// any step yields false.
			val currentPaymentMethod = paymentMethod
			val offerPaymentExpectation = currentPaymentMethod?.offerPaymentExpectation
			val isPayAtEndOfferExpectation = offerPaymentExpectation?.isPayAtEnd()
				?: false
			if (isPayAtEndOfferExpectation) {
				val paymentType = currentPaymentMethod?.paymentType
				val isPayAtEndPaymentType = paymentType?.isPayAtEnd()
					?: false
				if (isPayAtEndPaymentType) {
					return true
				}
			}
			return false
		}

	/**
	 * Matches either spelling, ignoring case. isBookedInGhost is its exact negation, so a null
	 * bookingReference counts as booked in ghost.
	 */
	val isPendingAuthorisation: Boolean
		get() = PENDING_AUTHORIZATION.equals(bookingReference, ignoreCase = true)
				|| PENDING_AUTHORISATION.equals(bookingReference, ignoreCase = true)

	/**
	 * isAsap is only the pickUpASAP flag, so every booking without that flag counts as pre-booked.
	 */
	val isPreBook: Boolean
		get() = !isAsap

	val isTravelAccount: Boolean
		get() = paymentMethod?.paymentType == PaymentMethod.PaymentType.TRAVEL_ACCOUNT

	val isVehicleArrived: Boolean
		get() = status == BookingStatus.VehicleArrived

	/**
	 * For the Any and Unknown statuses this only checks if the current date comes before the pick up date.
	 */
	val isActive: Boolean
		get() {
			// A null status arrives here as Unknown through bookingStatus and is decided by the
			// pickup time.
			return when (bookingStatus) {
				BookingStatus.Any, BookingStatus.Unknown -> isNowBeforePickup
				// These four statuses are the same terminal set that isComplete treats as true.
				BookingStatus.Cancelled, BookingStatus.NoFare, BookingStatus.Completed, BookingStatus.Stopped -> false
				else -> true
			}
		}

	val isComplete: Boolean
		get() {
			return when (bookingStatus) {
				BookingStatus.Cancelled, BookingStatus.NoFare, BookingStatus.Completed, BookingStatus.Stopped -> true
				else -> false
			}
		}

	val isCurrent: Boolean
		get() {
			return when (bookingStatus) {
				// Covers the in-progress statuses, from dispatch through arrival at the
				// destination. Confirmed and DriverOffered are not current.
				BookingStatus.Dispatched, BookingStatus.FollowOnDriverAssigned, BookingStatus.VehicleArrived, BookingStatus.PassengerOnBoard, BookingStatus.ArrivedAtDestination -> true
				else -> false
			}
		}

	/**
	 * Whether the booking is still to come.
	 */
	val isUpcoming: Boolean
		get() {
			// Any and Unknown depend on the pickup time; the live statuses are always upcoming.
			return when (bookingStatus) {
				// Uses the same mapping as isActive.
				BookingStatus.Any, BookingStatus.Unknown -> isNowBeforePickup
				BookingStatus.Cancelled, BookingStatus.NoFare, BookingStatus.Completed, BookingStatus.Stopped -> false
				else -> true
			}
		}

	/**
	 * @return If the booking is older than the designated number of days
	 */
	fun isOlderThan(days: Int): Boolean? {
		// With days = 7 the cutoff is the local time now minus seven calendar days. A null
		// utcBookingDate returns null rather than false.
		val historyDate = Calendar.getInstance()
		historyDate.add(Calendar.DATE, -days)
		return utcBookingDate?.before(historyDate.time)
	}

	fun setBookingCancelled() {
		status = BookingStatus.Cancelled
	}

	private val isNowBeforePickup: Boolean
		get() {
			// Date.before(null) throws, so a missing pickup date ends in the catch and counts as
			// not before pickup.
			return try {
				val today = Calendar.getInstance()
				today.time.before(utcPickupDate)
			} catch (e: Exception) {
				false
			}
		}

	fun setBookingState(event: AppEvent) {
		// Nothing is updated when the event has no status
		event.status?.let { newStatus ->
			status = newStatus
			// Status and last-update time are written before the details are parsed, so a failed
			// parse below still leaves the new status in place.
			utcLastUpdateDate = event.eventTime
			when (newStatus) {
				BookingStatus.Completed -> {
					// Save loyalty details on completion only if the Loyalty feature is turned on
					try {
						// Loyalty fields change only when Loyalty is enabled. Null or malformed
						// details end in the catch and leave the previous reward and scheme
						// unchanged.
						if (KoinPlatform.getKoin().get<SettingsController>().isLoyaltyEnabled) {
							val loyaltyAppEventDetails = Gson().fromJson(
								event.details,
								LoyaltyAppEventDetails::class.java
							)
							loyaltyReward = loyaltyAppEventDetails.loyaltyReward
							loyaltyScheme = loyaltyAppEventDetails.loyaltyScheme
						}
					} catch (exception: Exception) {
						CrashlyticsController.recordException(exception)
					}
				}
				BookingStatus.DriverOffered, BookingStatus.FollowOnDriverAssigned, BookingStatus.VehicleArrived -> try {
					val vehicleDetailsAppEventDetails = Gson().fromJson(
						event.details,
						VehicleDetailsAppEventDetails::class.java
					)
					// Merges into the existing VehicleDetails, or a new one if there is none. Only
					// non-empty strings replace stored values, while any reported latitude or
					// longitude is converted to Double.
					vehicleDetailsAppEventDetails?.run {
						val bookingVehicleDetails = vehicleDetails ?: VehicleDetails()
						if (!vehicleRegistrationNumber.isNullOrEmpty()) {
							bookingVehicleDetails.vehicleRegistrationNumber = vehicleRegistrationNumber
						}
						if (!vehicleMake.isNullOrEmpty()) {
							bookingVehicleDetails.vehicleMake = vehicleMake
						}
						if (!vehicleModel.isNullOrEmpty()) {
							bookingVehicleDetails.vehicleModel = vehicleModel
						}
						if (!vehicleColour.isNullOrEmpty()) {
							bookingVehicleDetails.vehicleColour = vehicleColour
						}
						latitude?.let { lat -> bookingVehicleDetails.locationLatitude = lat.toDouble() }
						longitude?.let { lng -> bookingVehicleDetails.locationLongitude = lng.toDouble() }
						// Reassigned so that a newly created VehicleDetails is attached to the
						// booking.
						vehicleDetails = bookingVehicleDetails
					}
				} catch (exception: Exception) {
					CrashlyticsController.recordException(exception)
				}
				BookingStatus.Dispatched -> try {
					val dispatchAppEvent = Gson().fromJson(event.details, DispatchAppEventDetails::class.java)
					// Overwrites trackingLink even when the event carries no link, which leaves
					// hasTrackingLink false.
					trackingLink = dispatchAppEvent?.trackingLink
				} catch (exception: Exception) {
					CrashlyticsController.recordException(exception)
				}
				// Details hold the stage as text: "2" becomes stage 2, while non-numeric text
				// becomes null and shows as PICKUP.
				BookingStatus.PassengerOnBoard -> if (event.details == null) {
					bookingStage = null
				} else {
					bookingStage = event.details.toIntOrNull()
				}
				else -> Unit
			}
			// Applies to every status. An empty or missing reference in the event keeps the stored
			// one.
			val newAuthCode = event.authorizationReference
			if (!newAuthCode.isNullOrEmpty()) {
				authorizationReference = newAuthCode
			}
		}
	}

	/**
	 * Leaves out fields such as trackingLink, utcLastUpdateDate, gratuity and flightNumber, so
	 * feed updates to those fields do not change equality. loyaltyReward uses BigDecimal.equals,
	 * so 1.0 and 1.00 differ.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is BookingContent) return false
		return (bookingId == other.bookingId
				&& isAvailable == other.isAvailable
				&& isChanged == other.isChanged
				&& jobNumber == other.jobNumber
				&& paymentType == other.paymentType
				&& isAsap == other.isAsap
				&& bookingType == other.bookingType
				&& displayPrice == other.displayPrice
				&& bookingReference == other.bookingReference
				&& authorizationReference == other.authorizationReference
				&& vendorId == other.vendorId
				&& currency == other.currency
				&& fromAddress == other.fromAddress
				&& via1Address == other.via1Address
				&& via2Address == other.via2Address
				&& toAddress == other.toAddress
				&& vehicleDetails == other.vehicleDetails
				&& paymentMethod == other.paymentMethod
				&& localPickupDate == other.localPickupDate
				&& pickupMessage == other.pickupMessage
				&& pickupMessageLabel == other.pickupMessageLabel
				&& pricingMethod == other.pricingMethod
				&& status == other.status
				&& bookingStage == other.bookingStage
				&& vehicleSpecificationName == other.vehicleSpecificationName
				&& vendorName == other.vendorName
				&& vendorPhone == other.vendorPhone
				&& utcBookingDate == other.utcBookingDate
				&& utcPickupDate == other.utcPickupDate
				&& threeDSecureResult == other.threeDSecureResult
				&& hasLoyalty == other.hasLoyalty
				&& hasPromo == other.hasPromo
				&& vendorRating == other.vendorRating
				&& loyaltyReward == other.loyaltyReward
				&& loyaltyScheme == other.loyaltyScheme
				&& appInitiatedPurchase == other.appInitiatedPurchase
				&& cardLastFour == other.cardLastFour
				&& cardType == other.cardType)
	}

	override fun hashCode(): Int {
		// Hashes the same fields as equals except bookingStage. Equal objects therefore still
		// share a hash.
		return java.util.Arrays.hashCode(
            listOf(
				bookingId,
				bookingReference,
				authorizationReference,
				vendorId,
				currency,
				fromAddress,
				via1Address,
				via2Address,
				toAddress,
				vehicleDetails,
				isAvailable,
				isChanged,
				jobNumber,
				paymentMethod,
				paymentType,
				isAsap,
				bookingType,
				localPickupDate,
				pickupMessage,
				pickupMessageLabel,
				displayPrice,
				pricingMethod,
				status,
				vehicleSpecificationName,
				vendorName,
				vendorPhone,
				utcBookingDate,
				utcPickupDate,
				threeDSecureResult,
				hasLoyalty,
				hasPromo,
				vendorRating,
				loyaltyReward,
				loyaltyScheme,
				appInitiatedPurchase,
				cardLastFour,
				cardType
            ).toTypedArray<Any?>()
        )
	}

	/**
	 * Representing the stage of a booking's journey.
	 */
	enum class StageType {
		FOB,
		PICKUP,
		VIA_1,
		VIA_2,
		DROP_OFF
	}

	companion object {
		/**
		 * Compared with the nullable platform field, so a null platform is never hail-to-app.
		 */
		private const val PLATFORM_HAIL_TO_APP = 9
		private const val FIXED_PAYMENT_METHOD = "fixed"
		/**
		 * Both spellings are matched by isPendingAuthorisation and isBookedInGhost.
		 */
		private const val PENDING_AUTHORIZATION = "pendingauthorization"
		private const val PENDING_AUTHORISATION = "pendingauthorisation"
	}
}
