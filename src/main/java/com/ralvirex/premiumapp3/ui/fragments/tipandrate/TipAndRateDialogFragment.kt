/*
 * Hosts one booking's tip-and-rate flow in a frameless full-screen dialog and swaps screens as
 * TipAndRateController's screen LiveData changes. The view holds a ComposeView for the Dialog,
 * Tip, Summary and Complete screens, plus a separate FrameLayout that takes a child RateFragment
 * for the Rate screen; only one of the two is visible at a time. The controller is started once,
 * on first creation, with the booking id and a first screen picked from the ACTION argument, and
 * the Closed screen dismisses the dialog. The rate container's view id is kept across recreation
 * so that a restored child fragment finds its container again.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipAndRateCompleteComposable
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipAndRateDialogComposable
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipAndRateSummaryComposable
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TippingComposable
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

/**
 * Full-screen host of the tip-and-rate flow of one booking: the Compose prompt, tip, summary and
 * thanks screens, and the rate screen, as TipAndRateController moves between them.
 */
class TipAndRateDialogFragment : DialogFragment() {

    /**
     * Resolved on first use; the same instance serves start in onCreate and the screen observer in
     * onCreateView.
     */
    private val controller: TipAndRateController by lazy { TipAndRateController.get() }

    private val dialogViewModel: TipAndRateDialogViewModel by viewModels()
    private val tipViewModel: TipViewModel by viewModels()
    private val summaryViewModel: TipAndRateSummaryViewModel by viewModels()
    private val completeViewModel: TipAndRateCompleteViewModel by viewModels()

    /**
     * Stays NO_ID until the first onCreateView, is then kept for the fragment instance's life and
     * is saved in onSaveInstanceState.
     */
    private var rateContainerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar)
        // The flow's view models resolve their controller from the tip-and-rate scope.
        requireArguments().putSerializable(PresentationController.USE_CASE, PresentationController.UseCase.TipAndRate)
        // Only on first creation: after a restore, start is not called again with the first
        // screen.
        if (savedInstanceState == null) {
            // EVENT_TIP_BOOKING, for example, opens on Tip; a missing or unknown action falls back
            // to the Dialog screen.
            val first = when (requireArguments().getString(ACTION)) {
                FirebaseMsgController.EVENT_RATE_BOOKING -> TipAndRateController.Screen.Rate
                FirebaseMsgController.EVENT_TIP_BOOKING -> TipAndRateController.Screen.Tip
                FirebaseMsgController.EVENT_TIP_AND_RATE_BOOKING -> TipAndRateController.Screen.Summary
                else -> TipAndRateController.Screen.Dialog
            }
            // Bundle.getInt yields 0 when BOOKING_ID is absent.
            controller.start(requireArguments().getInt(PresentationController.BOOKING_ID), first)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        // A saved id is reused so the FragmentManager can put a restored RateFragment back into a
        // container with the same id. A new id is generated only when no usable id was saved.
        if (rateContainerId == View.NO_ID) {
            rateContainerId = savedInstanceState?.getInt(RATE_CONTAINER_ID, View.NO_ID)
                ?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        }
        val compose = ComposeView(requireContext()).apply {
            // One retry keeps the ComposeView's id from matching the rate container's id.
            id = View.generateViewId().let { if (it == rateContainerId) View.generateViewId() else it }
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to this fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        val rateContainer = FrameLayout(requireContext()).apply { id = rateContainerId }
        root.addView(compose)
        root.addView(rateContainer)
        // The observer is tied to this view, so a recreated view gets its own observer, and the
        // latest screen arrives as soon as it becomes active.
        controller.screen.observe(viewLifecycleOwner) { screen -> show(screen, compose, rateContainer) }
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(RATE_CONTAINER_ID, rateContainerId)
    }

    private fun show(screen: TipAndRateController.Screen, compose: ComposeView, rateContainer: FrameLayout) {
        // Rate shows the container and hides Compose; every other screen, Closed included, does
        // the reverse.
        val isRate = screen == TipAndRateController.Screen.Rate
        rateContainer.visibility = if (isRate) View.VISIBLE else View.GONE
        compose.visibility = if (isRate) View.GONE else View.VISIBLE
        when (screen) {
            TipAndRateController.Screen.Dialog -> {
                viewLifecycleOwner.lifecycle.addObserver(dialogViewModel)
                compose.setContent { TipAndRateDialogComposable(dialogViewModel) }
            }
            TipAndRateController.Screen.Tip -> compose.setContent { TippingComposable(tipViewModel) }
            TipAndRateController.Screen.Summary -> compose.setContent { TipAndRateSummaryComposable(summaryViewModel) }
            TipAndRateController.Screen.Complete -> compose.setContent { TipAndRateCompleteComposable(completeViewModel) }
            // Each time Rate is shown, a new RateFragment replaces whatever the container holds.
            // commitAllowingStateLoss lets the commit run even after the state has been saved.
            TipAndRateController.Screen.Rate -> childFragmentManager.beginTransaction()
                .replace(rateContainer.id, RateFragment(), RateFragment.FRAGMENT_TAG)
                .commitAllowingStateLoss()
            // Like the commit above, this dismissal also goes through after the state has been
            // saved.
            TipAndRateController.Screen.Closed -> dismissAllowingStateLoss()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "TipAndRateDialogFragment"

        /** The notification action that opened the flow; it picks the first screen. */
        const val ACTION = "ACTION"

        private const val RATE_CONTAINER_ID = "RATE_CONTAINER_ID"
    }
}
