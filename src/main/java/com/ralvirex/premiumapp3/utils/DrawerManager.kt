/*
 * Wraps a DrawerLayout given through setup with open, close and lock actions; before setup, the
 * drawer calls do nothing. As the layout's listener, it records the open or closed state that
 * onBackPressed reads, and fades a shadow view while the drawer slides. openDrawer also reports
 * the side-menu screen to analytics.
 */
package com.ralvirex.premiumapp3.utils

import android.view.View

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/**
 * Simple helper for managing the sliding drawer menu.
 */
class DrawerManager : DrawerLayout.DrawerListener, AnalyticsScreenReporter {
	private var mDrawerLayout: DrawerLayout? = null
	/**
	 * Null until the first open or close callback, so onBackPressed returns false before then.
	 */
	private var mDrawerOpenedClosedState: DrawerOpenedClosedState? = null
	
	fun openDrawer() {
		AnalyticsController.logScreen(this)
		mDrawerLayout?.openDrawer(GravityCompat.START)
	}
	fun closeDrawer() { mDrawerLayout?.closeDrawer(GravityCompat.START) }
	/**
	 * After the delay, closes the drawer and then locks it closed.
	 */
	fun lockDrawerDelayed(delay : Long) { Timer.schedule(delay) { closeDrawer(); lock() } }
	fun lock() { mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)   }
	fun unlock() { mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) }
	
	fun onBackPressed(): Boolean {
		if (mDrawerOpenedClosedState == DrawerOpenedClosedState.OPEN) {
			closeDrawer()
			return true
		}
		return false
	}
	
	fun setup(drawerLayout: DrawerLayout?) {
		mDrawerLayout = drawerLayout
		mDrawerLayout?.let {
			// Removing first keeps repeated setup with the same layout from adding this listener
			// twice.
			it.removeDrawerListener(this)
			it.addDrawerListener(this)
		}
	}
	
	//region drawer listener
	override fun onDrawerOpened(drawerView: View) { mDrawerOpenedClosedState = DrawerOpenedClosedState.OPEN }
	
	override fun onDrawerClosed(drawerView: View) { mDrawerOpenedClosedState = DrawerOpenedClosedState.CLOSED }
	
	override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
		// slideOffset runs from 0 when closed to 1 when fully open, so a half-open drawer gives
		// the shadow alpha 0.5; throws if drawerShadow is absent.
		drawerView.findViewById<View>(R.id.drawerShadow)!!.alpha = slideOffset
	}
	
	override fun onDrawerStateChanged(newState: Int) {}
	
	enum class DrawerOpenedClosedState { OPEN, CLOSED }
	//endregion
	
	override val className = "DrawerFragment"
	override val screenName: () -> String = { "SideMenu" }
	override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.NONE }
}
