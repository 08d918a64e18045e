/*
 * Feeds the navigation drawer's LiveData from the profile, settings and image controllers, and
 * refreshes it on start and on bus events. setUiState always posts the login flag and fills the
 * remaining fields only for a logged-in user. Images are read from bitmaps cached in
 * ImageController. When a cached bitmap is null, a download starts and the current null is posted
 * at once. The loaded image then arrives through the bitmap-loaded, profile-image or
 * upload-response handlers.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import org.greenrobot.eventbus.Subscribe

class DrawerViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    val isLoggedInLiveData = MutableLiveData<Boolean>()
    val fullNameLiveData = MutableLiveData<String>()
    val isNationalAppLiveData = MutableLiveData<Boolean>()
    val appVersionLiveData = MutableLiveData<SpannableString>()
    val profileImageLiveData = MutableLiveData<RoundedBitmapDrawable?>()
    val backgroundImageLiveData = MutableLiveData<Bitmap?>()

    /**
     * A getter that returns ImageController's shared consumable LiveData on every read, so each
     * caller observes the same instance.
     */
    val externalLinkImageUpdated: SingleObserverConsumableLiveData<Unit>
        get() = ImageController.externalLinkImageDownloaded

    private fun handleAppVersion() {
        val fullAppText = ApplicationInstance.context.getString(R.string.version_new)

        val versionText = "$fullAppText 36.0.10.16894"

        val spannableString = SpannableString(versionText)
        val boldStyleSpan = StyleSpan(Typeface.BOLD)

        // only bold the label, not the version number
        spannableString.setSpan(boldStyleSpan,
            0,
            fullAppText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        post(appVersionLiveData, spannableString)
    }

    private fun handleBackgroundImage() {
        // Starts a download only when the setting is on and nothing is cached yet, so repeated
        // drawer refreshes don't re-download.
        if (settingsController.isDrawerBackgroundImageEnabled && ImageController.drawerBackgroundBitmap == null) {
            ImageController.downloadDrawerBackgroundBitmap()
        }

        // Posts whatever is cached, even when the setting is off. Before the download finishes
        // this is null, and the EVENT_DRAWER_BACKGROUND_BITMAP_LOADED handler later posts the real
        // bitmap.
        post(backgroundImageLiveData, ImageController.drawerBackgroundBitmap)
    }

    private fun handleUserProfileImage() {
        if (!ProfileController.isLoggedIn()) return

        if (ImageController.profileBitmap == null) {
            ImageController.downloadProfileImage()
        }

        // Posts null while the download is pending. The profile-bitmap-loaded handler fills it in
        // later.
        postRoundedProfileImage(ImageController.profileBitmap)
    }

    private fun postRoundedProfileImage(profileImage: Bitmap?) {
        // A null bitmap skips the drawable and posts null, which clears the image. The corner
        // radius comes from the small_corner_radius dimension, converted to pixels.
        val roundedProfileImage = profileImage?.let {
            val resources = ApplicationInstance.context.resources
            RoundedBitmapDrawableFactory.create(resources, it).apply {
                cornerRadius = resources.getDimensionPixelSize(R.dimen.small_corner_radius).toFloat()
            }
        }

        post(profileImageLiveData, roundedProfileImage)
    }

    private fun setFullName() {
        // Blank or null parts are dropped and the rest are trimmed before joining. For example, "
        // Ana " and null give "Ana", "Ana" and "Lee" give "Ana Lee", and two blanks give "".
        val name = listOf(ProfileController.firstName, ProfileController.lastName)
            .filter { !it.isNullOrBlank() }
            .map { it?.trim() }
            .joinToString(" ")

        post(fullNameLiveData, name)
    }

    private fun setUiState() {
        post(isLoggedInLiveData, ProfileController.isLoggedIn())

        // When logged out, only the login flag is updated, so the name, version and image LiveData
        // keep their last posted values.
        if (!ProfileController.isLoggedIn()) return

        setFullName()
        post(isNationalAppLiveData, settingsController.isNationalApp)

        handleAppVersion()
        handleBackgroundImage()
        handleUserProfileImage()
    }

    @Subscribe
    fun handle(event: EVENT_SET_UP_SIDE_MENU) {
        setUiState()
    }

    @Subscribe
    fun handle(event: EVENT_SAVE_PROFILE_RESPONSE) {
        setUiState()
    }

    @Subscribe
    fun handle(eventError: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        // Clears the shown profile image when the upload fails.
        post(profileImageLiveData, null)

        // Builds the toast event with the profile-image error title and the network message.
        EVENT_UI_SHOW_TOAST(R.string.error_profile_image, R.string.error_profile_image_message_network)
    }

    @Subscribe
    fun handle(eventProfileImage: EVENT_PROFILE_IMAGE) {
        postRoundedProfileImage(eventProfileImage.bitmap)
    }

    @Subscribe
    fun handle(event: EVENT_DRAWER_BACKGROUND_BITMAP_LOADED) {
        post(backgroundImageLiveData, ImageController.drawerBackgroundBitmap)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        setUiState()
    }

    fun onLogOutClicked() {
        // The drawer is closed after a 250 ms delay. Firebase is then unregistered and the
        // analytics user id cleared.
        presentationController.drawerLockClosedDelayed(250L)
        ProfileController.unregisterFirebase()
        AnalyticsController.logUserId(null)
    }

    fun onCallTelephoneClicked() {
        logAction(AnalyticsController.ACTION.PHONE)
        presentationController.callTelephoneNumber()
    }

    fun onAboutCompanyClicked() {
        presentationController.showAboutFragment()
    }

    fun onMinimumRequirementsClicked() {
        presentationController.showMinimumRequirementsFragment()
    }

    fun onNameBarClicked() {
        // Name bar and camera taps are ignored for logged-out users.
        if (!ProfileController.isLoggedIn()) return

        presentationController.showUserProfile()
    }

    fun onShowCameraClicked() {

        if (!ProfileController.isLoggedIn()) return

        presentationController.showCameraOptions(true)
    }

    @Subscribe
    fun handle(uploadPassengerImageResponse: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) {
        // Goes through handleUserProfileImage, so a download starts again if the cached profile
        // bitmap is still null.
        handleUserProfileImage()
    }

    @Subscribe
    fun handle(profileBitmapLoadedEvent: EVENT_PROFILE_BITMAP_LOADED) {
        // Reads the freshly cached bitmap instead of an event payload, unlike the
        // EVENT_PROFILE_IMAGE handler.
        postRoundedProfileImage(ImageController.profileBitmap)
    }
}
