package com.ralvirex.premiumapp3.feeddata

/** The kind of a popular place. */
enum class LocationCategory {
    AIRPORT
}
