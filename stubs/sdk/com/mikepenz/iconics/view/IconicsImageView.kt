// Stand-in for the iconics views library's IconicsImageView: its views for iconics 5 are not
// served by Maven Central. An image view that shows an IconicsDrawable; only what the app uses.
package com.mikepenz.iconics.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mikepenz.iconics.IconicsDrawable

open class IconicsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The icon drawn; set it, or change the one held (its icon, colour, size).
     */
    var icon: IconicsDrawable? = IconicsDrawable(context)
        set(value) {
            field = value
            setImageDrawable(value)
        }

    init {
        setImageDrawable(icon)
    }
}
