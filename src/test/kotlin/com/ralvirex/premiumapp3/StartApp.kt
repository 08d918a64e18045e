package com.ralvirex.premiumapp3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.ServiceController.UIState
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.stubbackend.StubBackend
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app: the stand-in backend (unless `premiumapp3.backend` already names one), then
 * MainActivity under Robolectric. Prints each screen it shows and saves a PNG of the page the start
 * settles on.
 *
 *     mvn -B -o -q install -DskipTests
 *     mvn -B -o verify -pl app -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Properties (pass with -D): `start.user=signedUp` starts as a user who signed up before (else as
 * a new one), `start.png=FILE` where that page goes (default app/target/start-screen.png).
 * Not named *Test, so a plain `mvn verify` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val given = System.getProperty(TaskClientBuilder.BACKEND_PROPERTY)
        val backend = if (given == null) StubBackend.start(0) else null
        if (backend != null) System.setProperty(TaskClientBuilder.BACKEND_PROPERTY, backend.baseUrl())
        println("backend: " + System.getProperty(TaskClientBuilder.BACKEND_PROPERTY))
        try {
            if (System.getProperty("start.user") == "signedUp") signUp()
            run()
        } finally {
            if (backend != null) {
                System.clearProperty(TaskClientBuilder.BACKEND_PROPERTY)
                backend.stop()
            }
        }
    }

    private fun run() {
        val png = File(System.getProperty("start.png") ?: "target/start-screen.png")
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                // The drawer and the message dialog host sit in the activity from the start; the
                // screens are what the fragment container shows.
                val kind = when {
                    f.id == R.id.fragment_container || (f is DialogFragment && f.id == 0) -> "screen"
                    f.id == R.id.loading_container -> "screen (loading overlay)"
                    else -> "host"
                }
                println(kind + ": " + f.javaClass.simpleName + "  (ui state " + ServiceController.currentUIState + ")")
            }
        }, true)
        controller.setup()
        idle()

        // Runs until the start settles off the loading state, then a second more for what follows.
        var end = System.currentTimeMillis() + 15_000
        var last = ServiceController.currentUIState
        println("ui state: $last")
        while (System.currentTimeMillis() < end) {
            idle()
            if (ServiceController.currentUIState != last) {
                last = ServiceController.currentUIState
                println("ui state: $last")
                if (last != UIState.LOADING) end = minOf(end, System.currentTimeMillis() + 1_000)
            }
            Thread.sleep(20)
        }
        // The page the start settled on (login page or home), once the splash has faded off it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val saved = save(activity.window.decorView, png)
        val shown = KoinPlatform.getKoin().get<PresentationController>().currentFragment
        println("ended on ui state " + ServiceController.currentUIState + ", screen " + (shown?.javaClass?.simpleName
                ?: "none"))
        if (saved) println("screen saved to " + png.absolutePath)
        controller.pause().stop().destroy()
    }

    private fun signUp() {
        var registered: Register? = null
        Register.perform("Ada", "Rider", "ada@example.com", "07700900123", "GB", "secret-pass-1", "captcha") { registered = it }
        val end = System.currentTimeMillis() + 10_000
        while (registered == null && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
        registered?.modifyToken?.let { PreferencesController.setAutoLoginToken(it) }
        println("signed up: " + (registered?.isSuccess() == true))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun save(view: View, file: File): Boolean {
        val width = if (view.width > 0) view.width else 1080
        val height = if (view.height > 0) view.height else 1920
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return true
    }

    companion object {
        /** For an IDE run with the test classpath: the same as `-Dtest=StartApp`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
