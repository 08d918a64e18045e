package com.ralvirex.premiumapp3.utils

import android.app.Application
import android.os.Looper
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.feed.BaseClass
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The networking core against a server on this machine, reached through the backend property. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TasksTest {

    /**
     * Its reply is read from the "EchoResult" key, and isSuccess decides whether a parsed reply
     * ends as SUCCESS or FAILED.
     */
    class Echo : BaseClass() {
        @SerializedName("EchoResult")
        var payload: Map<String, Any?>? = null

        /**
         * Only an explicit ok of true passes; a missing payload or key gives false.
         */
        override fun isSuccess() = payload?.get("ok") == true
    }

    private lateinit var server: HttpServer
    /**
     * One "METHOD URI BODY" line per request, in arrival order.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            seen += "${exchange.requestMethod} ${exchange.requestURI} $body"
            // "Good" echoes the request body under "sent", "Refused" answers 200 with ok false,
            // and every other path gets a 500.
            val (status, answer) = when (exchange.requestURI.path) {
                "/TaxiProApi.svc/Good" -> 200 to """{"EchoResult":{"ok":true,"sent":$body}}"""
                "/TaxiProApi.svc/Refused" -> 200 to """{"EchoResult":{"ok":false,"code":"42"}}"""
                else -> 500 to "oops"
            }
            val bytes = answer.toByteArray()
            // The length is given up front, so the body is sent with a fixed length.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Points calls at this server's port.
        System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
        server.stop(0)
    }

    /**
     * The host given here is replaced by the property's address.
     */
    private fun call(op: String) = Tasks.Builder().setUrl("https://backend.example/TaxiProApi.svc/$op")

    @Test
    fun statesFollowTheAnswer() {
        // setParameters values come back on the result's parameters, while setBody is what gets
        // sent.
        val good = call("Good").setBody(mapOf("bookingId" to 7)).setParameters(mapOf("bookingId" to 7))
            .build(Echo::class).doInBackground()
        assertEquals(Tasks.State.SUCCESS, good.state)
        assertEquals(7, good.parameters["bookingId"])
        // the fixed host was replaced by the property's; a backend body carries the app's identity
        val sent = JsonParser.parseString(seen.single().substringAfter(" {").let { "{$it" }).asJsonObject
        assertEquals(7, sent["bookingId"].asInt)
        assertTrue(sent.has("agentId"))

        // a business error parses, but fails
        val refused = call("Refused").build(Echo::class).doInBackground()
        assertEquals(Tasks.State.FAILED, refused.state)
        assertEquals("42", refused.payload!!["code"])

        // an HTTP error fails with nothing parsed; an outside body is sent alone
        val broken = call("Broken").setBody(mapOf("a" to 1), false).build(Echo::class).doInBackground()
        assertEquals(Tasks.State.FAILED, broken.state)
        assertNull(broken.payload)
        assertTrue(seen.last().endsWith("""{"a":1}"""))

        // a GET sends its query and no body
        call("Good").setMethod(Tasks.Method.GET).setQuery(mapOf("q" to "x y")).build(Echo::class).doInBackground()
        // The space in the query is encoded as %20.
        assertTrue(seen.last().startsWith("GET /TaxiProApi.svc/Good?q=x%20y"))
    }

    /**
     * Filled by the Echo subscriber with results the Bus delivers.
     */
    private val posted = mutableListOf<Echo>()

    @Subscribe
    fun handle(echo: Echo) {
        posted += echo
    }

    /**
     * Unlike the assertion helpers elsewhere, this gives up silently after 10 seconds, and the
     * callers assert afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun resultGoesToTheHandlerElseTheBus() {
        Bus.registerSubscriber(this)
        try {
            var handled: Echo? = null
            // Given a handler, the result goes only to it, so nothing reaches the bus.
            call("Good").execute<Echo> { handled = it }
            idleUntil { handled != null }
            assertEquals(Tasks.State.SUCCESS, handled!!.state)
            assertTrue(posted.isEmpty())

            // With no handler the result is posted on the bus instead.
            call("Good").execute<Echo>()
            idleUntil { posted.isNotEmpty() }
            assertEquals(1, posted.size)

            // a cancelled call delivers nothing
            val task = call("Good").build(Echo::class)
            // Cancelled before it runs, so doInBackground returns a cancelled task and posted
            // stays at one.
            task.cancel()
            assertTrue(task.doInBackground().isCancelled)
            assertFalse(posted.size > 1)
        } finally {
            // Unregistered in finally, so a failed assertion still leaves no subscriber behind for
            // later tests.
            Bus.unregisterSubscriber(this)
        }
    }
}
