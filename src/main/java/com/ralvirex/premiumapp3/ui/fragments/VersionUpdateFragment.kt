/*
 * Offers the user an update to a newer app version, or lets them skip it. When the view is
 * created, it hides the map and the action-bar title through events and asks AppUpdateController
 * to check for an update. Update tries the in-app update and falls back to the store listing.
 * Later and the back key both log "Later" and call ServiceController.skipUpdate. Screen analytics
 * use the NONE flow and the screen name "VersionUpdate".
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.VersionUpdateBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.AppUpdateController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

/**
 * A newer version is out: update now (Play's in-app update, else the store listing) or later.
 */
class VersionUpdateFragment : BaseBindingFragment<VersionUpdateBinding>(), AnalyticsScreenReporter {

    override val fragmentTag: String = FRAGMENT_TAG
    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.NONE }
    override val screenName: () -> String = { "VersionUpdate" }
    override val className: String = "VersionUpdateFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VersionUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.update.setOnClickListener(VersionUpdateClickRouter(this, 0))
        binding.later.setOnClickListener(VersionUpdateClickRouter(this, 1))
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(false)
        AppUpdateController.checkForUpdate()
    }

    override fun onBackKeyPressed() {
        // Back runs exactly the Later path, including its analytics action.
        onLaterClicked(this, binding.later)
    }

    companion object {
        const val FRAGMENT_TAG = "VersionUpdateFragment"

        @JvmStatic
        fun onUpdateClicked(fragment: VersionUpdateFragment, view: View) {
            fragment.logAction("Update")
            // When startAppUpdate returns false, the store listing is shown through
            // presentationController instead.
            if (!AppUpdateController.startAppUpdate()) fragment.presentationController.showStoreListing()
        }

        @JvmStatic
        fun onLaterClicked(fragment: VersionUpdateFragment, view: View) {
            fragment.logAction("Later")
            ServiceController.skipUpdate()
        }
    }
}
