@file:JvmName("AppAddressExtensions")

package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.feeddata.AppAddress

/** A missing address, or one without a position (or at 0,0). */
fun AppAddress?.isNullIsland(): Boolean = this?.latLng.isNullIsland()
