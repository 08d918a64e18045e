package com.ralvirex.premiumapp3.utils

import android.text.Editable

/** A text watcher whose callbacks do nothing until a subclass overrides the ones it needs. */
abstract class TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) = Unit
}
