/*
 * Wraps the Play in-app update API for an immediate update. checkForUpdate fetches update info
 * asynchronously and keeps it only when an immediate update is possible; if an update is already
 * in progress, it resumes that update at once. startAppUpdate uses the kept info once to launch
 * the flow. onActivityResult must be fed the activity result so a failed forced update opens the
 * store listing.
 */
package com.ralvirex.premiumapp3.services

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AppUpdateController : KoinComponent {
    private val presentationController by inject<PresentationController>()

    /**
     * The two request codes tell a resumed update apart from a forced one.
     */
    private const val UPDATE_REQUEST_CODE = 542
    private const val FORCE_UPDATE_REQUEST_CODE = 543

    private var appUpdateInfo: AppUpdateInfo? = null
    private val appUpdateManager: AppUpdateManager =
        AppUpdateManagerFactory.create(presentationController.activity)

    fun startAppUpdate(requestCode: Int = FORCE_UPDATE_REQUEST_CODE): Boolean {
        appUpdateInfo?.let {
            // Cleared before launching, so the same info is never launched twice. Later calls
            // return false until checkForUpdate stores new info.
            appUpdateInfo = null
            return try {
                appUpdateManager.startUpdateFlowForResult(
                    it,
                    AppUpdateType.IMMEDIATE,
                    presentationController.activity,
                    requestCode
                )
            } catch (ex: Exception) {
                false
            }
        }
        return false
    }

    fun checkForUpdate() {
        // Requests the current update state from Play.
        val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateInfo = info
            } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Resume an update that is already running.
                appUpdateInfo = info
                // Resumed with UPDATE_REQUEST_CODE, so a failed resume never opens the store
                // listing.
                startAppUpdate(UPDATE_REQUEST_CODE)
            } else {
                // Drops info from an earlier check that no longer applies.
                appUpdateInfo = null
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == FORCE_UPDATE_REQUEST_CODE) {
            // Only a failed update opens the store; other results are ignored.
            if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                presentationController.showStoreListing()
            }
        }
    }
}
