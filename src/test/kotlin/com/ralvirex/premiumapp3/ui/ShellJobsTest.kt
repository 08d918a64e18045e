package com.ralvirex.premiumapp3.ui

import android.os.Looper
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The shell jobs, each from MainActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    private lateinit var backend: StubBackend
    private var activity: ActivityController<MainActivity>? = null

    @Before
    fun start() {
        backend = StubBackend.start(0)
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        activity?.pause()?.stop()?.destroy()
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

    private fun launch(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        return activity!!.get()
    }

    @Test
    fun startOfANewUserEndsOnTheLoginPage() {
        launch()
        idleUntil { ServiceController.currentUIState != UIState.LOADING }
        assertEquals(UIState.LOGIN, ServiceController.currentUIState)
    }
}
