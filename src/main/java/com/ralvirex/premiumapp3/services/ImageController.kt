/*
 * Fetches images in coroutines from CoroutineUtility.workScope and caches them in fields and maps.
 * Each arrival is announced by a bus event or by externalLinkImageDownloaded. Every download first
 * claims its URL in the pending set, so the same URL is never fetched twice at once.
 * getDriverBitmap and getVehicleBitmap return a cached bitmap or null. They can start a fetch, and
 * the caller then waits for the matching event and asks again. EVENT_INITIALISE fetches the drawer
 * link icons and the vehicle icon zip; log out drops the profile photo and driver photos. The
 * loyalty colours also become a gradient, either painted into a graphic's shape or as a rounded
 * drawable.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.post
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlinx.coroutines.launch
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's downloaded images (profile photo, drawer background and link icons, driver photos,
 * the vehicle icons of the settings' zip) and the loyalty gradient drawn over reward graphics.
 */
object ImageController : KoinComponent {

    /**
     * Only LINE changes anything: it makes addRewardsGradient run the gradient horizontally
     * instead of diagonally.
     */
    enum class RewardGraphic { STARS, GIFT, LINE }

    private val settingsController: SettingsController by inject()

    /**
     * Set to whatever each download returns, including null after a failed one.
     */
    var profileBitmap: Bitmap? = null
        private set

    /**
     * Like profileBitmap, a failed download sets this back to null.
     */
    var drawerBackgroundBitmap: Bitmap? = null
        private set

    // A link may come without an image: a null key must read as "no bitmap", which ConcurrentHashMap refuses.
    val drawerExternalLinkBitmaps: MutableMap<String?, Bitmap> = java.util.Collections.synchronizedMap(HashMap())

    /**
     * Fires when a drawer link's icon has arrived.
     */
    val externalLinkImageDownloaded = SingleObserverConsumableLiveData<Unit>()

    /**
     * The logo on the login page; none is configured, so the page shows its own.
     */
    val loginLogoBitmap: Bitmap? = null

    /**
     * Driver photos keyed by booking id.
     */
    private val driverBitmaps = ConcurrentHashMap<Int, Bitmap>()
    /**
     * Vehicle icons keyed by the id parsed from each zip entry's name.
     */
    private val vehicleMarkerIcons = ConcurrentHashMap<Int, Bitmap>()
    /**
     * URLs being fetched now. add returns false for a URL already present, which is how a second
     * concurrent request is dropped. Each URL is removed when its fetch ends, so a later call
     * fetches it again.
     */
    private val pending = ConcurrentHashMap.newKeySet<String>()

    init {
        Bus.registerSubscriber(this)
    }

    // region downloads
    /**
     * Reads an image on a work thread; null when it cannot be read.
     */
    private fun download(url: String, onLoaded: (Bitmap?) -> Unit) {
        if (!pending.add(url)) return
        CoroutineUtility.workScope().launch {
            val bitmap = try {
                // A non-success status, a missing body, or bytes that do not decode all give null.
                // Exceptions are recorded and also give null.
                TaskClientBuilder.client(TaskClientBuilder.TIMEOUT.SHORT)
                    .newCall(Request.Builder().url(url).build()).execute().use { response ->
                        response.body?.takeIf { response.isSuccessful }?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    }
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
                null
            }
            // Released before onLoaded runs, so the callback could start the same URL again.
            // onLoaded runs inside this coroutine.
            pending.remove(url)
            onLoaded(bitmap)
        }
    }

    fun downloadProfileImage() {
        // With no URL nothing happens, and any existing bitmap is kept.
        val url = ProfileController.imageUrl ?: return
        download(url) { bitmap ->
            profileBitmap = bitmap
            // The event fires only for a decoded bitmap, although a null result still overwrites
            // the field.
            if (bitmap != null) EVENT_PROFILE_BITMAP_LOADED()
        }
    }

    fun downloadDrawerBackgroundBitmap() {
        val url = settingsController.drawerBackgroundImage ?: return
        download(url) { bitmap ->
            drawerBackgroundBitmap = bitmap
            if (bitmap != null) EVENT_DRAWER_BACKGROUND_BITMAP_LOADED()
        }
    }

    private fun downloadExternalLinkImages() {
        // URLs already cached are skipped. A failed icon is never stored, so the next call retries
        // it.
        settingsController.getExternalLinks().mapNotNull { it.imageUrl }.filterNot { drawerExternalLinkBitmaps.containsKey(it) }.forEach { url ->
            download(url) { bitmap ->
                if (bitmap != null) {
                    drawerExternalLinkBitmaps[url] = bitmap
                    externalLinkImageDownloaded.post()
                }
            }
        }
    }

    /**
     * The booking's driver photo; with download set, a missing photo is fetched and
     * EVENT_DRIVER_BITMAP_LOADED tells when it is in.
     */
    fun getDriverBitmap(booking: BookingContent, download: Boolean = false): Bitmap? {
        // A cached photo returns at once and no download starts.
        driverBitmaps[booking.bookingId]?.let { return it }
        if (download) {
            // Everything in bookingById up to its last slash is kept, then the driver CDN path and
            // a bookingId query are added. For example, x/y/z with booking 42 becomes x/y/
            // followed by the CDN path and ?bookingId=42.
            val url = AppGlobals.bookingById.substringBeforeLast('/') + "/" + AppGlobals.HTTP_CDN_DRIVER_API + "?bookingId=" + booking.bookingId
            download(url) { bitmap ->
                if (bitmap != null) {
                    driverBitmaps[booking.bookingId] = bitmap
                    EVENT_DRIVER_BITMAP_LOADED(booking.bookingId)
                }
            }
        }
        // Still null even after starting a download; the photo arrives later through
        // EVENT_DRIVER_BITMAP_LOADED.
        return null
    }

    fun getVehicleMarkerIconBitmap(id: Int): Bitmap? = vehicleMarkerIcons[id]

    /**
     * The vehicle type's icon; with download set, a missing icon set is fetched and
     * EVENT_VEHICLE_BITMAP_LOADED tells when each is in.
     */
    fun getVehicleBitmap(vehicleSpecification: VehicleSpecification, download: Boolean = false): Bitmap? {
        vehicleMarkerIcons[vehicleSpecification.id]?.let { return it }
        // One missing id fetches the whole zip. The pending check stops overlapping fetches, but
        // if a finished zip lacked the id, the next call fetches it again.
        if (download) downloadVehicleMarkerIcons()
        return null
    }

    /**
     * The settings name a zip of icons, one "<id>.png" per vehicle type.
     */
    private fun downloadVehicleMarkerIcons() {
        val url = settingsController.vehicleMarkerIconUrl ?: return
        // Shares the pending set with download, so the zip URL is claimed the same way.
        if (!pending.add(url)) return
        CoroutineUtility.workScope().launch {
            try {
                TaskClientBuilder.client(TaskClientBuilder.TIMEOUT.LONG)
                    .newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body?.takeIf { response.isSuccessful } ?: return@use
                        ZipInputStream(body.byteStream()).use { zip ->
                            generateSequence { zip.nextEntry }.forEach { entry ->
                                val id = entry.name.substringAfterLast('/').substringBefore('.').toIntOrNull()
                                // readBytes reads only up to the end of the current zip entry.
                                // Entries are decoded even when their id is unusable.
                                val bitmap = zip.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                                if (id != null && bitmap != null) {
                                    vehicleMarkerIcons[id] = bitmap
                                    // Fires once for each icon as it is decoded, before the rest
                                    // of the zip is read.
                                    EVENT_VEHICLE_BITMAP_LOADED(id)
                                }
                            }
                        }
                    }
            } catch (e: Exception) {
                CrashlyticsController.recordException(e)
            }
            // Released whether the fetch succeeded or failed.
            pending.remove(url)
        }
    }
    // endregion

    // region loyalty graphics
    fun getBitmapFromDrawableResource(context: Context, @DrawableRes resource: Int): Bitmap =
        ContextCompat.getDrawable(context, resource)!!.toBitmap()

    /**
     * Read from the settings on every use. The three colours are spread evenly, since
     * addRewardsGradient passes no positions.
     */
    private val loyaltyColours: IntArray
        get() = intArrayOf(settingsController.loyaltyColour1, settingsController.loyaltyColour2, settingsController.loyaltyColour3)

    /**
     * The graphic's shape filled with the loyalty colours, across for a line, diagonally else.
     */
    fun addRewardsGradient(bitmap: Bitmap, graphic: RewardGraphic): Bitmap {
        // Draws into a new bitmap, so the input bitmap is left unchanged.
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        // An end y of 0 makes the gradient run left to right. Otherwise it runs from the top-left
        // corner to the bottom-right.
        val endY = if (graphic == RewardGraphic.LINE) 0f else bitmap.height.toFloat()
        val paint = Paint().apply {
            shader = LinearGradient(0f, 0f, bitmap.width.toFloat(), endY, loyaltyColours, null, Shader.TileMode.CLAMP)
            // SRC_IN keeps the gradient only where the graphic already has pixels, using their
            // alpha, so transparent areas stay transparent.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        return result
    }

    /**
     * Uses the same three colours running top-left to bottom-right, with rounded corners.
     */
    fun getRewardsGradientDrawable(radius: Float): GradientDrawable =
        GradientDrawable(GradientDrawable.Orientation.TL_BR, loyaltyColours).apply { cornerRadius = radius }
    // endregion

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        downloadExternalLinkImages()
        downloadVehicleMarkerIcons()
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        // The drawer background, the link icons and the vehicle icons all survive log out.
        profileBitmap = null
        driverBitmaps.clear()
    }
}
