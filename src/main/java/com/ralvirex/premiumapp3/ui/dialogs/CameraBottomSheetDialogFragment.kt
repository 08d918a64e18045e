/*
 * Three activity-result launchers, registered when the fragment is constructed, carry the flow,
 * and onOptionClicked chooses between the gallery, the camera, or a permission request first. A
 * granted permission does not open the camera directly: it posts EVENT_PERMISSION_ACTION_REQUEST,
 * which this fragment receives while it is on the bus between onCreate and onDestroy. The target
 * Uri is kept in imageUri and saved across recreation, because the camera app can run while this
 * fragment is destroyed.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvirex.premiumapp3.databinding.CameraBottomSheetBinding
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * The profile picture's source: a new photo from the camera or one from the gallery. The picture is
 * stored at UiUtility.imageURI() and announced with EVENT_NEW_PROFILE_IMAGE.
 */
class CameraBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var binding: CameraBottomSheetBinding? = null

    /**
     * This is where the current picture is written. It is set before the camera starts, so the
     * result callback still knows the target, even in a recreated fragment.
     */
    private var imageUri: Uri? = null

    /**
     * Launchers must be registered before the fragment reaches STARTED, which is why this one is a
     * field initialiser. A false result (the capture was cancelled) changes nothing.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) onImageStored()
    }

    /**
     * A null Uri means the user left the picker without choosing. Otherwise the chosen content is
     * copied into a fresh app Uri, so later code reads one known location whichever source was
     * used.
     */
    private val choosePicture = registerForActivityResult(ActivityResultContracts.GetContent()) { chosen ->
        chosen ?: return@registerForActivityResult
        val target = UiUtility.imageURI()
        val resolver = requireContext().contentResolver
        resolver.openInputStream(chosen)?.use { input ->
            resolver.openOutputStream(target)?.use { output -> input.copyTo(output) }
        }
        imageUri = target
        onImageStored()
    }

    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) EVENT_PERMISSION_ACTION_REQUEST()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the target Uri. Without this, a photo finished after recreation would be stored
        // in ProfileImageViewModel with a null Uri.
        savedInstanceState?.getString("imageUri")?.let { imageUri = Uri.parse(it) }
        Bus.registerSubscriber(this)
    }

    override fun onDestroy() {
        Bus.unregisterSubscriber(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let { outState.putString("imageUri", it.toString()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CameraBottomSheetBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.cameraTakePhoto?.setOnClickListener { onOptionClicked(this, true) }
        binding?.cameraChoosePhoto?.setOnClickListener { onOptionClicked(this, false) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The camera permission was granted: the photo the user asked for is taken now.
     */
    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // isAdded and the permission are checked again before launching. runOnUiThread makes sure
        // the launcher starts on the main thread, whatever thread posted the event.
        if (isAdded && hasCameraPermission()) activity?.runOnUiThread { launchCamera() }
    }

    private fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun launchCamera() {
        val target = UiUtility.imageURI()
        imageUri = target
        takePicture.launch(target)
    }

    /**
     * The Uri is placed in ProfileImageViewModel before the event is posted, so anything that
     * reads it when the event arrives sees the new picture.
     */
    private fun onImageStored() {
        ProfileImageViewModel.imageUri = imageUri
        EVENT_NEW_PROFILE_IMAGE()
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun onOptionClicked(fragment: CameraBottomSheetDialogFragment, camera: Boolean) {
            // When camera is false the gallery opens. Otherwise, an existing camera permission
            // starts the camera at once, and a missing one is requested first, with the flow
            // continuing through the event handler.
            when {
                !camera -> fragment.choosePicture.launch("image/*")
                fragment.hasCameraPermission() -> fragment.launchCamera()
                else -> fragment.cameraPermission.launch(Manifest.permission.CAMERA)
            }
        }
    }
}
