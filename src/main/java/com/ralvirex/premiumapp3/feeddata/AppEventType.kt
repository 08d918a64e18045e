package com.ralvirex.premiumapp3.feeddata

/** What a push notification about a booking tells (its number in the message's data). */
enum class AppEventType(val eventTypeNumber: Int) {
    Confirmed(1),
    DriverOffered(2),
    DriverRejected(3),
    Dispatched(4),
    VehicleArrived(5),
    PassengerOnBoard(6),
    Completed(7),
    Cancelled(8),
    NoFare(9),
    TipReminder(10),
    PaymentRequired(11),
    PartialPayment(12),
    AddFavouriteReminder(13)
}
