package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.ralvirex.premiumapp3.utils.FixedOnGestureListener
import kotlin.jvm.JvmOverloads

/**
 * Auto-complete field whose suggestion list opens on focus or tap, even when no text has been
 * typed.
 */
class CardAutoCompleteTextView @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet?, defStyle: Int = 0
) : AppCompatAutoCompleteTextView(context, attrs, defStyle) {

    private val gestureDetector: GestureDetector =
        GestureDetector(context, FixedOnGestureListener.OnSingleTapConfirmed {
            showDropDown()
            true
        })
    /**
     * Force the view to always allow auto completion
     */
    override fun enoughToFilter(): Boolean {
        // Returning true even for empty text means the full unfiltered list can show with zero
        // characters typed.
        return true
    }

    /**
     * Force the drop down to display when the view gains focus
     */
    override fun onFocusChanged(
        focused: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // filter is null until a filterable adapter is set, so there is nothing to show before
        // that.
        if (focused && filter != null) {
            showDropDown()
        }
    }

    /**
     * When back is pressed while the drop down is showing, hide the soft keyboard first
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This only returns true if the keyboard was actually hidden. Otherwise back falls
            // through to super and dismisses the drop down, so the first back hides the keyboard
            // and the next one closes the list.
            if (inputMethodManager.hideSoftInputFromWindow(findFocus().windowToken, InputMethodManager.HIDE_NOT_ALWAYS)) {
                return true
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Force the drop down to display when the view is tapped
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is ignored so super still handles cursor placement and selection.
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }
}
