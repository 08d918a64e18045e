/*
 * Checks the card form's two text watchers by attaching each one to a plain EditText and setting
 * the whole value at once. The expiry watcher rewrites the text itself, which is read back. The
 * number watcher keeps the digits unchanged and marks its gaps with PaddingRightSpan spans, which
 * are located by their end offsets.
 */
package com.ralvirex.premiumapp3.utils

import android.app.Application
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The card form's entry formats: expiry as MM/YY, and a gap after every 4th card digit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardEntryFormatTest {

    private fun field() = EditText(RuntimeEnvironment.getApplication())

    /**
     * One setText fires the watcher once with the full string, so each case formats a pasted value
     * rather than typed keys.
     */
    private fun typedExpiry(text: String): String = field().run {
        addTextChangedListener(CreditCardDateTextWatcher(this) {})
        setText(text)
        this.text.toString()
    }

    @Test
    fun expiryIsMonthSlashYear() {
        // A first digit above 1 cannot start a two-digit month, so it becomes the month alone
        // ("35" gives "3/5"), while a lone "1" is left alone since it may still become 10 to 12.
        val cases = mapOf("1225" to "12/25", "7" to "7/", "35" to "3/5", "135" to "1/35", "12" to "12/", "1" to "1")
        assertEquals(cases, cases.mapValues { typedExpiry(it.key) })
    }

    @Test
    fun cardNumberGetsAGapAfterEachGroupButTheLast() {
        var seen = ""
        val edit = field().apply { addTextChangedListener(CreditCardNumberTextWatcher { seen = it }) }
        edit.setText("4111111111111111")
        // The gaps are spans, not inserted spaces; for 16 digits they end at offsets 4, 8 and 12,
        // with none after the last group.
        val gaps = edit.text.getSpans(0, edit.length(), PaddingRightSpan::class.java).map { edit.text.getSpanEnd(it) }.sorted()
        assertEquals(listOf(4, 8, 12), gaps)
        // The callback receives the bare digits, without any spacing.
        assertEquals("4111111111111111", seen)
    }
}
