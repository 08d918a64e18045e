package com.ralvirex.premiumapp3.ui.fragments.hailtoapp

import android.os.Looper
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.dialogs.ValidateVehicleErrorDialogFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** T5 from MainActivity against the stand-in backend: the taxi's number, its payment summary, pay, all done. */
@RunWith(RobolectricTestRunner::class)
class HailToAppTest {

    private lateinit var backend: StubBackend
    private var activity: ActivityController<MainActivity>? = null

    private val presentationController: PresentationController
        get() = KoinPlatform.getKoin().get()

    @Before
    fun start() {
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        activity?.pause()?.stop()?.destroy()
        val koin = KoinPlatform.getKoin()
        Bus.unregisterSubscriber(koin.get<SettingsController>())
        Bus.unregisterSubscriber(koin.get<BookingListController>())
        stopKoin()
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        backend.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("not reached in time", done())
    }

    @Test
    fun aHailedTaxiIsValidatedSummarisedPaidAndAllDone() {
        var registered: Register? = null
        Register.perform("Hal", "Rider", "hal@example.com", "07700900321", "GB", "secret-pass-1", "captcha") { registered = it }
        idleUntil { registered != null }
        PreferencesController.setAutoLoginToken(registered!!.modifyToken!!)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { ServiceController.currentUIState == ServiceController.UIState.HOME }

        presentationController.showValidateVehicle()
        idleUntil { presentationController.currentFragment is ValidateVehicleFragment }
        val validate = presentationController.currentFragment as ValidateVehicleFragment
        // an unknown registration is refused with the vehicle-not-found dialog
        validate.binding.validateVehicleInput.setText("?")
        validate.binding.validateVehicleButton.getChildAt(0).performClick()
        idleUntil { validate.childFragmentManager.findFragmentByTag(ValidateVehicleErrorDialogFragment.FRAGMENT_TAG) != null }

        validate.binding.validateVehicleInput.setText("SB12 CAB")
        validate.binding.validateVehicleButton.getChildAt(0).performClick()
        idleUntil { presentationController.currentFragment is PaymentSummaryFragment }
        val summary = presentationController.currentFragment as PaymentSummaryFragment
        idleUntil { summary.binding.preAuthAmount.text.isNotEmpty() }

        summary.binding.payButton.getChildAt(0).performClick()
        idleUntil { presentationController.currentFragment is AllDoneFragment }
    }
}
