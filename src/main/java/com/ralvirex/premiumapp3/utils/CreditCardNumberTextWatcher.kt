package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.text.Spanned

/**
 * Responsible for adding card number formatting.
 */
internal class CreditCardNumberTextWatcher(
        private val onAfterTextChanged: (String) -> Unit
) : TextWatcher() {

    /**
     * Place padding after every 4th digit.
     */
    private fun formatCardNumber(ccNumber: Editable) {
        // Remove all currently applied padding spans to avoid duplicates
        ccNumber.getSpans(0, ccNumber.length, PaddingRightSpan::class.java).forEach { ccNumber.removeSpan(it) }

        // Spans follow the 4th, 8th, 12th... character but never the last one, so a 16-digit
        // number gets three gaps.
        for (i in 4..ccNumber.lastIndex step 4) {
            ccNumber.setSpan(PaddingRightSpan(), i - 1, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun afterTextChanged(s: Editable) {
        onAfterTextChanged(s.toString())

        formatCardNumber(s)
    }
}
