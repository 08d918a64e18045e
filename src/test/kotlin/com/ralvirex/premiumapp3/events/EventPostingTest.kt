/*
 * Checks that constructing an event is enough to post it. The test registers itself on the bus
 * before each test and unregisters after. Its three @Subscribe handlers record every map-move,
 * progress and show-map event they receive, and the assertions compare those records with the
 * constructor arguments. The test makes no post call of its own.
 */
package com.ralvirex.premiumapp3.events

import android.app.Application
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.utils.Bus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An event reaches the bus's subscribers by being created, with its fields already set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventPostingTest {

    /**
     * Events are recorded in arrival order, so index 0 is the first one constructed.
     */
    private val moves = mutableListOf<EVENT_MAP_MOVE>()
    /**
     * Only the status and messages are kept, so the assertion compares plain values and not event
     * objects.
     */
    private val progress = mutableListOf<Pair<EVENT_PROGRESS_VIEW.Status, List<CharSequence>?>>()
    private val maps = mutableListOf<EVENT_SHOW_MAP>()

    @Subscribe
    fun on(event: EVENT_MAP_MOVE) {
        moves += event
    }

    @Subscribe
    fun on(event: EVENT_PROGRESS_VIEW) {
        progress += event.progressViewStatus to event.messages
    }

    @Subscribe
    fun on(event: EVENT_SHOW_MAP) {
        maps += event
    }

    @Before
    fun register() = Bus.registerSubscriber(this)

    @After
    fun unregister() = Bus.unregisterSubscriber(this)

    @Test
    fun createdEventsArePostedWithTheirFields() {
        // A single boolean gives an event that is both moving and a gesture, as asserted below.
        EVENT_MAP_MOVE(true)
        val centre = LatLng(51.5, -0.12)
        // The third position is the centre, and this form gives a non-moving event.
        EVENT_MAP_MOVE(LatLng(51.6, -0.2), LatLng(51.4, -0.05), centre)
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW, message = listOf("Searching"))
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_MAP(true, false)

        // The assertions run straight after construction with no idling, so each handler has
        // already been called on this thread by the time they run.
        assertEquals(2, moves.size)
        assertTrue(moves[0].isMoving && moves[0].isGesture)
        assertFalse(moves[1].isMoving)
        assertEquals(centre, moves[1].centre)
        assertEquals(listOf(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW to listOf<CharSequence>("Searching")), progress)
        // A hidden map shows no vehicle markers; a shown one only when asked.
        assertEquals(listOf(false to false, true to false), maps.map { it.isShow to it.isShowMarkers })
    }
}
