package com.ralvirex.premiumapp3.events

import androidx.annotation.StringRes
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogTheme
import com.ralvirex.premiumapp3.utils.Bus

/**
 * The message dialog is to show this title and message with its buttons. confirmListener gets the
 * entered text (empty without text entry); cancelListener runs on cancel, backListener on Back.
 * A dialog with a messageTag can be hidden by EVENT_UI_HIDE_MESSAGE_DIALOG. Posts itself on the
 * bus when created.
 */
class EVENT_UI_SHOW_MESSAGE_DIALOG private constructor(
    val title: CharSequence?,
    val message: CharSequence?,
    val confirmString: CharSequence?,
    val cancelString: CharSequence?,
    val style: DialogStyle,
    val theme: DialogTheme,
    val animation: Int? = null,
    val messageTag: String? = null,
    val isTextEntry: Boolean = false,
    val isNumericEntry: Boolean = false,
    val isSecureTextEntry: Boolean = false,
    val textEntryPlaceholder: CharSequence? = null,
    val minTextLength: Int = 0,
    val maxTextLength: Int = 0,
    val confirmListener: ((String) -> Unit)? = null,
    val cancelListener: (() -> Unit)? = null,
    val backListener: (() -> Unit)? = null
) {
    /** From string resources; a button resource of 0 leaves that button without text. */
    constructor(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        @StringRes confirmResId: Int = 0,
        @StringRes cancelResId: Int = 0,
        style: DialogStyle,
        theme: DialogTheme = DEFAULT_THEME,
        onPositiveSelected: (() -> Unit)? = null,
        onNegativeSelected: (() -> Unit)? = null
    ) : this(
        text(titleResId), text(messageResId), text(confirmResId), text(cancelResId), style, theme,
        confirmListener = onPositiveSelected?.let { { _: String -> it() } }, cancelListener = onNegativeSelected
    )

    /** Continue or cancel. */
    constructor(
        titleText: CharSequence,
        bodyText: CharSequence,
        dialogStyle: DialogStyle,
        theme: DialogTheme,
        onContinue: () -> Unit,
        onCancel: () -> Unit
    ) : this(
        titleText, bodyText, null, null, dialogStyle, theme,
        confirmListener = { onContinue() }, cancelListener = onCancel, backListener = onCancel
    )

    /** One or two buttons; the first runs onButton1. */
    constructor(
        title: CharSequence,
        message: CharSequence,
        button1Text: CharSequence,
        button2Text: CharSequence? = null,
        dialogStyle: DialogStyle,
        dialogTheme: DialogTheme = DEFAULT_THEME,
        onButton1: (() -> Unit)? = null
    ) : this(
        title, message, button1Text, button2Text, dialogStyle, dialogTheme,
        confirmListener = onButton1?.let { { _: String -> it() } }
    )

    /** One button, from string resources. */
    constructor(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes button1Text: Int,
        dialogStyle: DialogStyle
    ) : this(text(title), text(message), text(button1Text), null, dialogStyle, DEFAULT_THEME)

    /** An OK button, from string resources. */
    constructor(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes okButton: Int,
        style: DialogStyle,
        theme: DialogTheme = DEFAULT_THEME
    ) : this(text(title), text(message), text(okButton), null, style, theme)

    /** An OK button, with an optional animation (shown by the FRIENDLY theme). */
    constructor(
        title: CharSequence,
        message: CharSequence,
        okButton: CharSequence,
        style: DialogStyle,
        theme: DialogTheme = DEFAULT_THEME,
        animation: Int? = null
    ) : this(title, message, okButton, null, style, theme, animation)

    companion object {
        private val DEFAULT_THEME = DialogTheme.BLUE

        private fun text(@StringRes id: Int): CharSequence? =
            if (id == 0) null else ApplicationInstance.context.getText(id)
    }

    init {
        Bus.postEvent(this)
    }
}
