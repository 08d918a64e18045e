/*
 * Backs the user profile screen with LiveData for name, email, phone, account-deletion
 * availability, password presence, marketing consent and a rounded profile picture. onStart fills
 * the text and flag fields from ProfileController only for a logged-in user, then resolves the
 * picture. The picture comes from the ImageController cache, from an EventBus event, or from a
 * download that this class starts. Logged-out users and failed uploads get a blank-image signal
 * instead. Tap handlers log an analytics action name, then hand off to the injected
 * IUserProfileActionController or to presentationController.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile

import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.ScopeBaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.inject

class UserProfileViewModel(savedStateHandle: SavedStateHandle): ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {
    override var className: String = "UserProfileFragment"
    /**
     * Fixed flow and screen names for AnalyticsScreenReporter; unlike the verify screen, the flow
     * does not depend on the controller.
     */
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.UPDATE_PROFILE }
    override val screenName: () -> String = { "ProfileHome" }

    /**
     * Holds the already-rounded drawable rather than the raw bitmap, so observers can display it
     * as is.
     */
    private val profileImageLiveData: MutableLiveData<RoundedBitmapDrawable> = MutableLiveData()
    private val controller: IUserProfileActionController by inject()
    /**
     * Carries no data; each post only means "show the placeholder image".
     */
    private val showBlankProfileImageLiveData: MutableLiveData<Unit?> = MutableLiveData()
    private val fullNameLiveData: MutableLiveData<String?> = MutableLiveData()
    private val emailLiveData: MutableLiveData<String?> = MutableLiveData()
    private val phoneNumberLiveData: MutableLiveData<String?> = MutableLiveData()
    private val canDeleteAccountLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    private val hasPasswordLiveData: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Wraps the bitmap in a RoundedBitmapDrawable whose corner radius is the small_corner_radius
     * dimension in pixels. All three bitmap paths use it: the cached bitmap, EVENT_PROFILE_IMAGE
     * and EVENT_PROFILE_BITMAP_LOADED.
     */
    private fun postRoundedProfileImage(profileImage: Bitmap) {
        // Uses the application context's resources, so no Activity is referenced here.
        val resources = ApplicationInstance.context.resources
        val newBitmap = RoundedBitmapDrawableFactory.create(resources, profileImage)
        val radius = resources.getDimensionPixelSize(R.dimen.small_corner_radius)
        newBitmap.cornerRadius = radius.toFloat()
        profileImageLiveData.post(newBitmap)
    }

    /**
     * Has three outcomes: logged out posts the placeholder, a cached bitmap is posted rounded, and
     * otherwise a download starts. In the download case nothing is posted in this call.
     */
    private fun setupProfileImage() {
        if (!ProfileController.isLoggedIn()) {
            showBlankProfileImageLiveData.post()
        } else {
            val bitmap = ImageController.profileBitmap
            if (bitmap != null) {
                postRoundedProfileImage(bitmap)
            } else {
                // No image is posted here; the bitmap-loaded handler below reads the cache again
                // when that event arrives.
                ImageController.downloadProfileImage()
            }
        }
    }

    /**
     * Returns the controller's LiveData, not a local field, so the marketing checkbox state lives
     * in the controller and onStart writes into that same object.
     */
    fun getMarketingChecked(): MutableLiveData<Boolean> {
        return controller.getMarketingChecked()
    }

    fun getProfileImageLiveData(): MutableLiveData<RoundedBitmapDrawable> {
        return profileImageLiveData
    }

    fun getShowBlankProfileImageLiveData(): MutableLiveData<Unit?> {
        return showBlankProfileImageLiveData
    }

    fun getFullNameLiveData(): MutableLiveData<String?> {
        return fullNameLiveData
    }

    fun getEmailLiveData(): MutableLiveData<String?> {
        return emailLiveData
    }

    fun getPhoneNumberLiveData(): MutableLiveData<String?> {
        return phoneNumberLiveData
    }

    fun getCanDeleteAccountLiveData(): MutableLiveData<Boolean?> {
        return canDeleteAccountLiveData
    }

    fun getHasPasswordLiveData(): MutableLiveData<Boolean?> {
        return hasPasswordLiveData
    }

    /**
     * Uses the bitmap carried by the event itself, whereas the bitmap-loaded handler rereads the
     * ImageController cache.
     */
    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_PROFILE_IMAGE) {
        postRoundedProfileImage(event.bitmap)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(false)
        // When logged out, none of these fields are posted, so they keep their earlier values,
        // which are null on first start.
        if (ProfileController.isLoggedIn()) {
            fullNameLiveData.post(ProfileController.fullName)
            emailLiveData.post(ProfileController.userName)
            phoneNumberLiveData.post(ProfileController.telephone)
            // Deletion availability comes from settingsController, not from the user's profile.
            canDeleteAccountLiveData.post(settingsController.supportUserAccountDeletion())
            hasPasswordLiveData.post(ProfileController.passwordEnabled)
            getMarketingChecked().post(ProfileController.marketingAllowed)
        }
        // Runs whether or not the user is logged in; setupProfileImage handles the logged-out case
        // itself.
        this.setupProfileImage()
    }

    fun onProfileInfoImageClicked() {
        logAction("Photo")
        presentationController.showCameraOptions(true)
    }

    /**
     * Tapping the blank placeholder behaves exactly like tapping a real photo: same "Photo" action
     * and the same camera options.
     */
    fun onProfileInfoImageBlankClicked() {
        logAction("Photo")
        presentationController.showCameraOptions(true)
    }

    fun onNameClicked() {
        logAction("Name")
        controller.onNameClicked()
    }

    fun onEmailClicked() {
        logAction("Email")
        controller.onEmailClicked()
    }

    fun onPhoneClicked() {
        logAction("Number")
        controller.onPhoneClicked()
    }

    fun showNavigationButton(show: Boolean) {
        EVENT_SHOW_NAVIGATION_FAB(show)
    }

    /**
     * Only an exact 0 counts as the top; any other value, negative included, takes the else branch
     * with true.
     */
    fun onScroll(scrollY: Int) {
        if (scrollY == 0) {
            EVENT_SET_ACTION_BAR_TITLE(false)
        } else {
            EVENT_SET_ACTION_BAR_TITLE(true)
        }
    }

    /**
     * A tap while the back control is hidden is ignored completely, with no analytics logged.
     */
    fun onBackClicked(visible: Boolean) {
        if (!visible) return
        logAction(AnalyticsController.ACTION.BACK)
        controller.onUserProfileBackClicked()
    }

    fun onDeleteProfileClicked() {
        logAction("Delete")
        controller.onDeleteProfileClicked()
    }

    fun onForgotPasswordClicked() {
        logAction("ForgotPassword")
        controller.onForgotPasswordClicked()
    }

    fun onMarketingChecked(isAllowed: Boolean) {
        // For example, true gives "MarketingEnabled" and false gives "MarketingDisabled".
        val action = "Marketing" + if (isAllowed) "Enabled" else "Disabled"
        logAction(action)
        controller.onMarketingChecked(isAllowed)
    }

    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_PROFILE_BITMAP_LOADED) {
        val bitmap = ImageController.profileBitmap
        // An empty cache after loading falls back to the placeholder rather than leaving the old
        // image.
        if(bitmap != null) {
            postRoundedProfileImage(bitmap)
        } else {
            showBlankProfileImageLiveData.post()
        }
    }

    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE) {
        // Re-resolves the picture after a successful upload: it uses the cache if filled,
        // otherwise it starts another download.
        setupProfileImage()
    }

    @Suppress("unused")
    @Subscribe
    fun handle(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        // Shows the placeholder and a toast built from the profile-image error title and the
        // network error message.
        showBlankProfileImageLiveData.post()
        EVENT_UI_SHOW_TOAST(R.string.error_profile_image, R.string.error_profile_image_message_network)
    }

    fun onPasswordClicked() {
        logAction("Password")
        controller.onPasswordClicked()
    }

}
