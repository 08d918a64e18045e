/*
 * Captures a booking search by copying the current state of BookingController and
 * ProfileController into fields once, at construction; only forceNonSpecific and
 * detectDuplicateBookings can change afterwards. isSame compares two of these snapshots field by
 * field and matches the pickup time to the minute, so a caller can tell whether a new search
 * repeats an earlier one. Equality and hashing stay the default identity ones, because isSame is a
 * separate method.
 */
package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feed.SearchBestOffer
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ProfileController

import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class SearchBestOfferRequest(
    val searchType: SearchBestOffer.SearchType,
    var detectDuplicateBookings: Boolean = false,
    val loyaltyCardNumber: String? = null,
    useLoyalty: Boolean = false,
    usePromo: Boolean = false,
    val cv2: String = "",
) : Serializable {

    var forceNonSpecific = false
    /**
     * The non-null assertion makes construction throw when ProfileController has no user id set.
     */
    private val userId: Int = ProfileController.userId!!
    private val vendorId: String?
    private val vehicleSpecification: Int
    private val travelProgram: GetTravelProgramContent?

    val vehicleSpecifications: List<VendorVehicleSpecification>
    val pickup: AppAddress?
    val pickUpDate: Calendar?
    val pickupAddress: StageAddress?
    val via1Address: StageAddress?
    val via2Address: StageAddress?
    val destinationAddress: StageAddress?
    val driverNote: String?
    val paymentMethod: PaymentMethod?
    val averageETA: Long
    val validationQuestions: ArrayList<GetTravelProgramContent.ValidationQuestion>
    val travelProgramId: Long
    val isTravelProgram: Boolean
    val isPreBooking: Boolean
    val isNationalBooking: Boolean
    val loyaltyCardMode: Int

    init {
        val bookingController = BookingController

        vendorId = bookingController.vendorId
        vehicleSpecification = bookingController.vehicleSpecification
        travelProgram = bookingController.confirmedTravelProgram
        vehicleSpecifications = listOf(VendorVehicleSpecification(vendorId, vehicleSpecification))

        pickup = bookingController.pickup
        // A pre-booking keeps the chosen pickup date; any other search uses the current time in
        // the controller's time zone.
        pickUpDate =
            if (bookingController.isPreBooking)
                bookingController.pickupDate
            else Calendar.getInstance(bookingController.timeZone)
        // Each stage address is null when its source location is unset, and isSame treats two
        // nulls as equal.
        pickupAddress = pickup?.let { StageAddress(it) }
        via1Address = bookingController.via1?.let { StageAddress(it) }
        via2Address = bookingController.via2?.let { StageAddress(it) }
        destinationAddress = bookingController.destination?.let { StageAddress(it) }
        driverNote = bookingController.driverNote

        paymentMethod = bookingController.getPaymentMethod(useCachedForRegularBookings = true).paymentMethod
        averageETA = bookingController.averageETA ?: 0
        // With no confirmed travel program, the request falls back to an empty question list and
        // id 0, and isTravelProgram becomes false.
        validationQuestions = travelProgram?.validationQuestions ?: ArrayList()
        travelProgramId = travelProgram?.travelProgramId ?: 0L
        isTravelProgram = travelProgram != null

        isPreBooking = bookingController.isPreBooking
        isNationalBooking = bookingController.isNationalBooking

        // useLoyalty takes priority: when both flags are true the mode is 0, not 2, and with
        // neither flag set it is 1.
        loyaltyCardMode =
            when {
                useLoyalty -> 0
                usePromo -> 2
                else -> 1
            }
    }

    /**
     * Leaves out averageETA, vehicleSpecifications and the travel program object, so requests that
     * differ only there still count as the same; vendorId and vehicleSpecification cover what the
     * list is built from.
     */
    fun isSame(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val other = o as SearchBestOfferRequest
        // listen to minute precision diff in timestamps to decide if request
        // params are same
        val otherTime = other.pickUpDate?.timeInMillis ?: 0
        // A missing pickup date counts as time 0, so a null date matches only another null or a
        // date within a minute of the epoch.
        val currentTime = pickUpDate?.timeInMillis ?: 0
        // toMinutes truncates toward zero, so a gap of 59,999 ms gives 0 and passes, while 60,000
        // ms gives 1 and fails; abs makes the order of the two requests irrelevant.
        val timeDiffMs = abs(TimeUnit.MILLISECONDS.toMinutes(currentTime - otherTime))
        return timeDiffMs < 1 &&
                vendorId == other.vendorId &&
                isPreBooking == other.isPreBooking &&
                isNationalBooking == other.isNationalBooking &&
                forceNonSpecific == other.forceNonSpecific &&
                vehicleSpecification == other.vehicleSpecification &&
                userId == other.userId &&
                travelProgramId == other.travelProgramId &&
                isTravelProgram == other.isTravelProgram &&
                searchType == other.searchType &&
                detectDuplicateBookings == other.detectDuplicateBookings &&
                pickupAddress == other.pickupAddress &&
                via1Address == other.via1Address &&
                via2Address == other.via2Address &&
                destinationAddress == other.destinationAddress &&
                driverNote == other.driverNote &&
                paymentMethod == other.paymentMethod &&
                loyaltyCardNumber == other.loyaltyCardNumber &&
                loyaltyCardMode == other.loyaltyCardMode &&
                validationQuestions == other.validationQuestions &&
                pickup == other.pickup &&
                cv2 == other.cv2
    }
}
