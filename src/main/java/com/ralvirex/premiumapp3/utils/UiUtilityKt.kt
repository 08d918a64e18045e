/*
 * Adds Kotlin extensions for fragments, views, soft keyboards and text, and JvmName fixes the Java
 * class name to UiUtilityKt. The getText overloads load a string resource, wrap it as a
 * SpannedString and pass it through the private format, which finds specifiers with
 * UiUtility.FORMAT_SEQUENCE.
 */
@file:JvmName("UiUtilityKt")

package com.ralvirex.premiumapp3.utils

import android.app.ActivityManager
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale

/**
 * NONE skips locking, so the first access must not race between threads, and the ViewModel is
 * looked up only then.
 */
inline fun <reified T : BaseViewModel> Fragment.getViewModel(): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(T::class.java)
    }
}

/**
 * Bolds from the first occurrence of startChar to the end, so ':' in "Total: 5" bolds ": 5". An
 * absent startChar changes nothing and a null one bolds everything, and the receiver itself is
 * modified.
 */
fun SpannableString.bold(startChar: Char? = null): SpannableString {
    startChar?.let {
        if (contains(it)) {
            this.setSpan(
                StyleSpan(Typeface.BOLD),
                indexOf(char = it),
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    } ?: this.setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun View.onClick(l: View.OnClickListener) {
    setOnClickListener(l)
}

fun FloatingActionButton.show(show: Boolean) {
    if (show) {
        this.show()
    } else {
        this.hide()
    }
}

/**
 * The inner getText(id) resolves to the Fragment member, not this extension, and format then uses
 * the default locale.
 */
fun Fragment.getText(@StringRes id: Int, vararg formatArgs: Any?): CharSequence =
    SpannedString.valueOf(getText(id)).format(args = *formatArgs)

fun Context.getText(@StringRes id: Int, vararg formatArgs: Any?): CharSequence =
    SpannedString.valueOf(getText(id)).format(args = *formatArgs)

fun View?.showKeyboard() {
    this?.let {
        // Focus comes first because showSoftInput targets the focused view; a null receiver does
        // nothing.
        it.requestFocus()
        (it.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun View?.hideKeyboard() {
    this?.let {
        (it.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun ViewBinding?.hideKeyboard() {
    this?.root?.hideKeyboard()
}

fun ViewBinding?.showKeyboard() {
    this?.root?.showKeyboard()
}

/**
 * Each call adds another listener, and none is removed here.
 */
fun RecyclerView.doOnScrolled(listener: (dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            listener(dx, dy)
        }
    })
}

val Int.dpToPx: Int
    get() {
        // Truncates, so 3 at density 1.5 gives 4.5 and then 4.
        return UiUtility.getDPToPixels(this).toInt()
    }

inline val Context.isLowMemoryDevice: Boolean get() {
    // True when the device is low-RAM class or the system currently reports low memory.
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)
    @Suppress("DEPRECATION")
    return activityManager.isLowRamDevice || memoryInfo.lowMemory
}

// Works like String.format but keeps the spans of the template and of Spanned "%s" arguments
private fun Spanned.format(locale: Locale = Locale.getDefault(), vararg args: Any?): Spanned {
    val result = SpannableStringBuilder(this)
    // Starts at -1 so the first unindexed specifier pre-increments to argument 0, and "<" reuses
    // the last one.
    var argIndex = -1
    var i = 0
    while (i < result.length) {
        // Recreated each pass because replace changes the text the matcher reads.
        val matcher = UiUtility.FORMAT_SEQUENCE.matcher(result)
        if (!matcher.find(i)) break
        val start = matcher.start()
        val end = matcher.end()
        val indexStr = matcher.group(1)
        val flags = matcher.group(2)
        val dt = matcher.group(3)
        var replacement: CharSequence
        if ("%" == dt) {
            replacement = "%"
        } else if ("n" == dt) {
            replacement = "\n"
        } else {
            val index: Int
            index = if ("" == indexStr) {
                ++argIndex
            } else if ("<" == indexStr) {
                argIndex
            } else {
                // An index like "2$" loses its "$" and becomes 1; explicit indices leave argIndex
                // unchanged.
                Integer.parseInt(indexStr.dropLast(1)) - 1
            }
            val arg = args[index]
            // Spanned arguments for %s are inserted whole to keep their spans, and everything else
            // goes through String.format one specifier at a time.
            replacement = if ("s" == dt && arg is Spanned) {
                arg
            } else {
                String.format(locale, "%$flags$dt", arg)
            }
        }
        result.replace(start, end, replacement)
        // Scanning resumes after the inserted text, so specifiers inside arguments are not
        // expanded; "%s has %d%%" with ("Cart", 3) becomes "Cart has 3%".
        i = start + replacement.length
    }
    return SpannedString(result)
}
