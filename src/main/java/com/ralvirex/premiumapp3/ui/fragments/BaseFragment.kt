package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base of the app's screens: the controllers they use, their arguments, bus registration for
 * their handlers, the back key, and a global-layout callback.
 */
abstract class BaseFragment : Fragment(), KoinComponent {

    val presentationController: PresentationController by inject()
    val settingsController: SettingsController by inject()
    val bookingListController: BookingListController by inject()

    /**
     * The tag (and back stack name) the screen is shown under.
     */
    abstract val fragmentTag: String

    /**
     * The screen's arguments; empty when it was opened without any.
     */
    val parameters: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    /**
     * Cleared by a screen that hands its toast on to the next one.
     */
    var shouldHideToast = true

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { dispatchGlobalLayout(this) }

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Observes for the view's lifetime; the handler may be one of the screen's dispatchers.
     */
    protected fun <T> LiveData<T>.observe(handler: (T) -> Any?) {
        observe(viewLifecycleOwner) { handler(it) }
    }

    open fun onBackKeyPressed() {
        presentationController.popBackStack()
    }

    open fun setupAnimations() {}

    open fun onGlobalLayout() {}

    fun logAction(action: AnalyticsController.ACTION) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    fun logAction(action: String) {
        if (this is AnalyticsScreenReporter) AnalyticsController.logAction(this, action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAnimations()
        Bus.registerSubscriber(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnAttachStateChangeListener(attachStateListener)
        if (view.isAttachedToWindow) view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onStart() {
        super.onStart()
        if (this is AnalyticsScreenReporter) AnalyticsController.logScreen(this)
    }

    override fun onStop() {
        if (shouldHideToast) EVENT_UI_HIDE_TOAST(false)
        super.onStop()
    }

    override fun onDestroy() {
        Bus.unregisterSubscriber(this)
        super.onDestroy()
    }

    companion object {
        /**
         * The global-layout callback.
         */
        @JvmStatic
        fun dispatchGlobalLayout(fragment: BaseFragment) {
            if (fragment.view != null) fragment.onGlobalLayout()
        }
    }
}
