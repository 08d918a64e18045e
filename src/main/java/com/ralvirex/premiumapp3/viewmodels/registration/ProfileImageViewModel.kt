/*
 * Lets the user pick a profile picture through the camera options and uploads it, or moves on
 * without one. Choosing a picture sets the shared companion imageUri, and an
 * EVENT_NEW_PROFILE_IMAGE delivered over EventBus then triggers the decode, preview and upload.
 * Continue and skip send the same UI state request, so moving on does not wait for the upload. An
 * upload error event only shows a toast.
 */
package com.ralvirex.premiumapp3.viewmodels.registration

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import java.io.ByteArrayOutputStream

/**
 * The last sign-up step: the user may take or choose a profile picture, which is uploaded
 * (UploadPassengerImage), then goes home: sign-up ends, and the UI state becomes HOME as after a sign-in.
 */
class ProfileImageViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName = { AnalyticsController.FLOW.SIGN_ME_UP }
    override val screenName = { "ProfileImage" }
    override val className = "ProfileImageFragment"

    val profileBitmapLiveData = MutableLiveData<Bitmap>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    fun onChooseImageClicked() {
        logAction("ChooseImage")
        presentationController.showCameraOptions(true)
    }

    fun onContinueClicked() {
        logAction("Continue")
        // The same request as skip; only the logged action differs.
        ServiceController.sendUIStateRequest()
    }

    fun onSkipClicked() {
        logAction(AnalyticsController.ACTION.SKIP)
        ServiceController.sendUIStateRequest()
    }

    /**
     * The picture the camera options stored at imageUri is shown, scaled down, and uploaded.
     */
    @Subscribe
    fun handle(event: EVENT_NEW_PROFILE_IMAGE) {
        // Returns without a preview or upload when imageUri is null, the stream cannot be opened,
        // or the decode yields null.
        val bitmap = imageUri?.let { uri ->
            ApplicationInstance.context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } ?: return
        // The width is fixed at 480 and the height keeps the aspect ratio, e.g. 1200x900 becomes
        // 480x360; coerceAtLeast(1) keeps the divisor non-zero.
        val scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_SIZE, bitmap.height * IMAGE_SIZE / bitmap.width.coerceAtLeast(1), true)
        profileBitmapLiveData.post(scaled)
        // The scaled bitmap is compressed to JPEG in memory, and those bytes are what is uploaded.
        val bytes = ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray()
        UploadPassengerImage.perform(bytes)
    }

    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        logError("UploadImage")
        // Shows the profile-image error title with the network message.
        EVENT_UI_SHOW_TOAST(R.string.error_profile_image, R.string.error_profile_image_message_network)
    }

    companion object {
        /**
         * Where the camera options put the chosen picture; set by CameraBottomSheetDialogFragment.
         */
        var imageUri: Uri? = null

        private const val IMAGE_SIZE = 480
        private const val JPEG_QUALITY = 85
    }
}
