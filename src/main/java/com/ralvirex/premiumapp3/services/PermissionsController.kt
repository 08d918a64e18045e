package com.ralvirex.premiumapp3.services

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The runtime permissions the app's modules need; the answer to a request is posted as
 * EVENT_PERMISSION_ACTION_REQUEST.
 */
class PermissionsController : KoinComponent {

    enum class Modules(val permissions: Array<String>) {
        Location(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
        Camera(arrayOf(Manifest.permission.CAMERA)),
        Notifications(arrayOf(Manifest.permission.POST_NOTIFICATIONS)),
    }

    private val presentationController: PresentationController by inject()

    fun hasModulePermission(module: Modules): Boolean = module.permissions.any {
        ContextCompat.checkSelfPermission(ApplicationInstance.context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for the module's permission. A check the user did not start does not ask again once
     * the user has refused it; the answer is then the refusal.
     */
    fun checkModulePermission(module: Modules, isUserAction: Boolean) {
        val activity = presentationController.activity
        val wasRefused = module.permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (hasModulePermission(module) || (!isUserAction && wasRefused)) {
            answer(module)
        } else {
            ActivityCompat.requestPermissions(activity, module.permissions, REQUEST_CODE + module.ordinal)
        }
    }

    /**
     * MainActivity hands on the answer to a request made here.
     */
    fun onRequestPermissionsResult(requestCode: Int) {
        Modules.values().getOrNull(requestCode - REQUEST_CODE)?.let { answer(it) }
    }

    private fun answer(module: Modules) =
        PermissionFunction(this, if (hasModulePermission(module)) 0 else 1).invoke(module.permissions.first())

    companion object {
        private const val REQUEST_CODE = 700

        // The answer to a module's request, through PermissionFunction: both post it for the modules to check again.
        @JvmStatic
        fun onPermissionGranted(controller: PermissionsController, permission: String?) = EVENT_PERMISSION_ACTION_REQUEST()

        @JvmStatic
        fun onPermissionDenied(controller: PermissionsController, permission: String?) = EVENT_PERMISSION_ACTION_REQUEST()
    }
}
