package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent

/**
 * The journey being edited on the via screen: pickup first, destination last, up to two vias
 * between them (a null entry is a via slot with no address yet).
 */
object StagesController {

    const val MAX_VIAS = 2

    val stages: MutableList<AppAddress?> = mutableListOf()

    var viaCount: Int = 0

    /**
     * Loads the stages from the booking.
     */
    fun refreshStages() {
        stages.clear()
        stages.add(BookingController.pickup)
        BookingController.via1?.let { stages.add(it) }
        BookingController.via2?.let { stages.add(it) }
        stages.add(BookingController.destination)
        viaCount = stages.size - 2
    }

    /**
     * An address chosen for a stage while the via screen edits the journey fills that stage's row.
     */
    fun setStage(stage: BookingContent.StageType, address: AppAddress?) {
        if (stages.isEmpty()) return
        val last = stages.size - 1
        when (stage) {
            BookingContent.StageType.PICKUP -> stages[0] = address
            BookingContent.StageType.VIA_1 -> if (1 < last) stages[1] = address
            BookingContent.StageType.VIA_2 -> if (2 < last) stages[2] = address
            else -> stages[last] = address
        }
    }

    /**
     * Every stage has an address and at most two vias are set.
     */
    fun hasValidBookingAddresses(): Boolean =
        stages.size >= 2 && viaCount <= MAX_VIAS && stages.all { it != null && !it.isEmpty }

    /**
     * Writes the edited stages back to the booking, in their order.
     */
    fun setAddresses() {
        if (stages.isEmpty()) return
        val vias = stages.subList(1, stages.size - 1).filterNotNull()
        BookingController.pickup = stages.first()
        BookingController.via1 = vias.getOrNull(0)
        BookingController.via2 = vias.getOrNull(1)
        BookingController.destination = stages.last()
        BookingController.checkBookingAddressesForFavourites()
    }
}
