/*
 * Holds the resolved title, message text and dialog settings for one error, using the theme and
 * style types from CustomMessageDialogFragment. Both constructors resolve the title through
 * ApplicationInstance.context as soon as they run. The first constructor builds the message from a
 * resource plus a code suffix unless it is given explicit text. The second constructor stores the
 * given text unchanged.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment

class ErrorMessage {
    var errorCode: Int?
    val titleString: CharSequence
    val messageString: CharSequence
    var animation: Int?
    var theme: CustomMessageDialogFragment.DialogTheme
    var style: CustomMessageDialogFragment.DialogStyle
    var isPromo: Boolean

    constructor(
        errorCode: Int? = null,
        title: Int = R.string.booking_screen_error_dialog_title,
        message: Int,
        messageString: CharSequence? = null,
        animation: Int? = null,
        theme: CustomMessageDialogFragment.DialogTheme = CustomMessageDialogFragment.DialogTheme.RED,
        style: CustomMessageDialogFragment.DialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
        isPromo: Boolean = false
    ) {
        this.errorCode = errorCode
        titleString = ApplicationInstance.context.getString(title)
        // A non-null messageString overrides both the resource and the suffix. For example, code
        // 121 with vendor text "X" yields just "X", with no "(Code 121)".
        this.messageString = messageString
            ?: (ApplicationInstance.context.getString(message) + getCodeSuffix(errorCode))
        this.animation = animation
        this.theme = theme
        this.style = style
        this.isPromo = isPromo
    }

    /**
     * Calls that name messageString but not message resolve to this constructor, which never
     * appends a code suffix even when errorCode is set.
     */
    constructor(
        errorCode: Int? = null,
        title: Int = R.string.booking_screen_error_dialog_title,
        messageString: CharSequence,
        animation: Int? = null,
        theme: CustomMessageDialogFragment.DialogTheme = CustomMessageDialogFragment.DialogTheme.RED,
        style: CustomMessageDialogFragment.DialogStyle = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
        isPromo: Boolean = false
    ) {
        this.errorCode = errorCode
        titleString = ApplicationInstance.context.getString(title)
        this.messageString = messageString
        this.animation = animation
        this.theme = theme
        this.style = style
        this.isPromo = isPromo
    }

    /**
     * A null code gives an empty string, and 27 gives " (Code 27)".
     */
    private fun getCodeSuffix(errorCode: Int?) = errorCode?.let {
        " (Code $it)"
    } ?: ""
}
