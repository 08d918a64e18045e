package com.ralvirex.premiumapp3.ui.adapters

import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.LottieValueCallback

/**
 * Gives one Lottie layer a fixed colour.
 */
class ColourCallback(private val colour: Int) : LottieValueCallback<Int>() {
    override fun getValue(frameInfo: LottieFrameInfo<Int>): Int = colour
}
