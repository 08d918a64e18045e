/*
 * Extends SmartTabLayout so that dragging on the tabs moves a ViewPager through fake drags, and
 * shows skeleton placeholders in place of tab titles while loading. The pager comes in through
 * setViewPager and is read by both the touch handler and the title refresh. Until it is set, the
 * !! in the touch handler throws and the catch returns false.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

import com.ralvirex.premiumapp3.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

class VehicleTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SmartTabLayout(context, attrs, defStyle) {

    private var vehicleViewPager: ViewPager? = null
    /**
     * The cast runs once, on first access.
     */
    private val vehicleTabStrip: LinearLayout by lazy { tabStrip as LinearLayout }

    init {
        // Dragging across the tab strip fake-drags the view pager.
        setOnTouchListener(object : OnTouchListener {
            var startPos = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, ev: MotionEvent): Boolean {
                return try {
                    if (ev.action == MotionEvent.ACTION_MOVE) {
                        // The first move starts the fake drag and records x; each later move drags
                        // by the change since the last event and then sets startPos to ev.x, so
                        // 100 then 130 gives fakeDragBy(30).
                        if (!vehicleViewPager!!.isFakeDragging) {
                            vehicleViewPager!!.beginFakeDrag()
                            startPos = ev.x
                        } else {
                            vehicleViewPager!!.fakeDragBy(ev.x - startPos)
                            startPos += ev.x - startPos
                        }
                        true
                    } else {
                        // Any other action, such as up or cancel, ends an active fake drag and
                        // consumes the event.
                        if (vehicleViewPager!!.isFakeDragging) {
                            vehicleViewPager!!.endFakeDrag()
                            true
                        } else false
                    }
                } catch (e: Exception) {
                    false
                }
            }
        })
    }

    private fun updateTabTitles() {
        vehicleTabStrip.children.forEachIndexed { index, view ->
            val title = view.findViewById<TextView>(R.id.vehicleTabTitle)
            if (title != null) {
                title.text = vehicleViewPager?.adapter?.getPageTitle(index)
                // Posting it means the alpha is chosen from currentItem when the queued task runs:
                // 1 for the current tab and 0.3 for the others.
                title.post {
                    val pager = vehicleViewPager
                    val toAlpha =
                        if (pager != null && index == pager.currentItem) 1f else 0.3f
                    title.alpha = toAlpha
                }
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // Titles are refreshed before they are shown again; while loading they stay INVISIBLE so
        // they keep their space, and tabs without these views are skipped.
        if (!isLoading) updateTabTitles()
        vehicleTabStrip.children.forEach { view ->
            view.findViewById<TextView>(R.id.vehicleTabTitle)?.let { it.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE }
            view.findViewById<SkeletonLoadingView>(R.id.vehicleTabLoading)?.let { it.visibility = if (isLoading) View.VISIBLE else View.GONE }
        }
    }

    override fun setViewPager(viewPager: ViewPager?) {
        super.setViewPager(viewPager)
        vehicleViewPager = viewPager
    }
}
