package com.ralvirex.premiumapp3.utils

import android.text.Editable
import android.widget.EditText

/**
 * Responsible for performing credit card month and year entry validation.
 * @param editText field this TextWatcher is attached to.
 * @param onAfterTextChanged A function to be called with the current date text after a change in its value.
 */
internal class CreditCardDateTextWatcher(
        private val editText: EditText,
        private val onAfterTextChanged: (String) -> Unit
) : TextWatcher() {

    companion object {
        private const val MONTH_YEAR_SEPARATOR = "/"
    }

    private var position: Int = 0
    private var start: Int = 0
    private var end: Int = 0
    private var prevText: String? = null
    /**
     * False while this watcher rewrites the text itself, so nested callbacks from setText neither
     * reformat again nor overwrite the saved previous state.
     */
    private var safeEdit = true

    /**
     * Moves the caret past a separator the reformat inserted or removed, then clamps it to
     * 0..newText.length.
     */
    private fun getNewPosition(currentText: String, newText: String, prevText: String?, position: Int): Int {
        // calculate insertion/removal position of the separator depending on caret position
        var returnValue = position

        if (!currentText.contains(MONTH_YEAR_SEPARATOR)) {
            //user deleted the separator
            if (prevText!!.contains(MONTH_YEAR_SEPARATOR)
                    && returnValue >= prevText.indexOf(MONTH_YEAR_SEPARATOR)) {
                returnValue--
            }
        }

        //user added the separator
        if (newText.contains(MONTH_YEAR_SEPARATOR)
                && !currentText.contains(MONTH_YEAR_SEPARATOR)
                && returnValue >= newText.indexOf(MONTH_YEAR_SEPARATOR)) {
            returnValue++
        }

        //we added separator on 2 digit (x/) beyond the |X|
        if (newText.contains(MONTH_YEAR_SEPARATOR) && returnValue == newText.indexOf(MONTH_YEAR_SEPARATOR)) {
            returnValue++
        }

        if (returnValue > newText.length) {
            returnValue = newText.length
        }

        if (returnValue < 0) {
            returnValue = 0
        }
        return returnValue
    }

    private fun validateMonthYear(currentText: String, prevText: String?): String {
        var value: String? = null
        // Relies on beforeTextChanged having stored prevText; only digits are compared.
        val sanitizedPrevValue = buildString { prevText!!.forEach { index -> if (index.isDigit()) append(index) } }
        val sanitizedEnteredValue = buildString { currentText.forEach { index -> if (index.isDigit()) append(index) } }

        var result = sanitizedEnteredValue

        //check for month validation
        if (prevText != currentText && sanitizedPrevValue == sanitizedEnteredValue) {
            when {
                result.isNotEmpty() && result.substring(0, 1).toInt() > 1 -> result = result.substring(1)
                result.length > 1 && result.substring(0, 2).toInt() > 12 -> result = result.substring(1)
                result.isNotEmpty() && result.length > 2 -> result = result.substring(0, 1) + result.substring(2)
                result.isNotEmpty() && result.length > 1 -> result = result.substring(0, 1)
            }
        }

        //check for single digit month (first digit > 1 or first two digits > 12)
        //valid: x/x
        //invalid: xx/ or xx/x
        when {
            // A first digit of 2-9 can only be a one-digit month: "35" becomes "3/5". More than
            // two year digits restores prevText.
            result.length > 1 && result.substring(0, 1).toInt() > 1 -> {
                value = when {
                    result.substring(1).length > 2 -> prevText
                    else -> result.substring(0, 1) + MONTH_YEAR_SEPARATOR + result.substring(1)
                }
            }
            result.isNotEmpty() && result.substring(0, 1).toInt() > 1 -> value = result.substring(0, 1) + MONTH_YEAR_SEPARATOR
            // A prefix above 12 also forces a one-digit month: "135" becomes "1/35".
            result.length > 1 && result.substring(0, 2).toInt() > 12 -> {
                value = when {
                    result.substring(1).length > 2 -> prevText
                    else -> result.substring(0, 1) + MONTH_YEAR_SEPARATOR + result.substring(1)
                }
            }

        // check for two digit month
        // valid: xx/ or xx/x
        // invalid: x/x or x/
            result.isNotEmpty() && result.length > 2 -> {
                // Otherwise the month takes two digits: "1225" becomes "12/25".
                value = when {
                    result.substring(2).length > 2 -> prevText
                    else -> result.substring(0, 2) + MONTH_YEAR_SEPARATOR + result.substring(2)
                }
            }
            result.isNotEmpty() && result.length > 1 -> value = result.substring(0, 2) + MONTH_YEAR_SEPARATOR
        }

        // Empty, "0" or "1" stays as typed.
        if (value == null) {
            value = result
        }
        return value
    }

    override fun afterTextChanged(s: Editable) {
        // Runs before reformatting and again in the nested call from setText, so the callback also
        // sees the reformatted text.
        onAfterTextChanged(s.toString())

        if (safeEdit) {
            // check for month
            val currentText = s.toString()
            val monthYear = validateMonthYear(currentText, prevText)

            if (monthYear != currentText) {
                safeEdit = false
                //fix the caret position based on inputs we have
                position = getNewPosition(currentText, monthYear, prevText, position)
                editText.setText(monthYear)
                //put the caret to highlighted value if nothing changed
                if (prevText == monthYear) {
                    editText.setSelection(start, end)
                } else {
                    editText.setSelection(position)
                }
                safeEdit = true
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (safeEdit) {
            prevText = s.toString()
            this.start = start
            this.end = start + count
            this.position = start + after
        }
    }
}
