/*
 * Lists the journey's stages from the shared StagesController list and lets the user drag the vias
 * between the ends. A drag started from the adapter reaches the touch helper through startViaDrag;
 * each move is reported to the view model, and the end of the drag is reported with a call that
 * takes no arguments. The view model answers with live data that refreshes or moves rows, enables
 * the booking button and sets colours and padding.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.AddViaBinding
import com.ralvirex.premiumapp3.services.StagesController
import com.ralvirex.premiumapp3.ui.adapters.StagesAdapterRecyclerView
import com.ralvirex.premiumapp3.viewmodels.AddViaViewModel

/**
 * The journey's stages: add, remove and reorder the vias between pickup and destination.
 */
class AddViaFragment : BaseBindingFragment<AddViaBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: AddViaViewModel by viewModels()

    /**
     * Assigned when the view is created; any handler that runs before then throws.
     */
    private lateinit var adapter: StagesAdapterRecyclerView

    /**
     * Only vias move, and only between the pickup and the destination.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        // Drags start only from startViaDrag, never from a long press.
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // With four stages, last is 3, so targets 1 and 2 are accepted while 0, the pickup,
            // and 3, the destination, are refused.
            val last = StagesController.stages.size - 1
            val to = target.bindingAdapterPosition
            if (to <= 0 || to >= last) return false
            // Adapter positions are used so the indices match the stage list the adapter shows.
            viewModel.onViaMoved(viewHolder.bindingAdapterPosition, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        // Runs when the drag ends; the call with no arguments tells the view model the move is
        // finished.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewModel.onViaMoved()
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stages are refreshed only on first creation, so a re-created fragment keeps the current
        // order.
        if (savedInstanceState == null) StagesController.refreshStages()
        // Observes the fragment's lifecycle rather than the view's.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddViaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is given the controller's stage list itself, so reordering in the view model
        // shows up in it.
        adapter = StagesAdapterRecyclerView(StagesController.stages, viewModel, FRAGMENT_TAG)
        with(binding) {
            stagesList.layoutManager = LinearLayoutManager(requireContext())
            stagesList.adapter = adapter
            touchHelper.attachToRecyclerView(stagesList)
            goToBooking.setOnClickListener { viewModel.onGoToBookingClicked() }
        }
        with(viewModel) {
            primaryContrastColourLiveData.observe(AddViaCallback(this@AddViaFragment, 0))
            updateViasLiveData.observe(AddViaCallback(this@AddViaFragment, 1))
            updateViasPositionLiveData.observe(AddViaCallback(this@AddViaFragment, 2))
            onItemStartedBeingMoved.observe(AddViaCallback(this@AddViaFragment, 3))
            updateConfirmBtnState.observe(AddViaCallback(this@AddViaFragment, 4))
            primaryColourStateListLiveData.observe(AddViaCallback(this@AddViaFragment, 5))
            topPaddingLiveData.observe(AddViaCallback(this@AddViaFragment, 6))
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "AddViaFragment"

        @JvmStatic fun setGoToBookingTextColour(fragment: AddViaFragment, colour: Int): Any = fragment.binding.goToBookingText.setTextColor(colour)

        @JvmStatic fun onViasUpdated(fragment: AddViaFragment, unit: Unit): Any {
            // Refreshes every row after the via list changes.
            fragment.adapter.notifyDataSetChanged()
            return Unit
        }

        @JvmStatic fun onViaPositionUpdated(fragment: AddViaFragment, move: Pair<*, *>): Any {
            // Both ends of the pair must be Int positions, or the cast throws.
            fragment.adapter.notifyItemMoved(move.first as Int, move.second as Int)
            return Unit
        }

        @JvmStatic fun startViaDrag(fragment: AddViaFragment, holder: StagesAdapterRecyclerView.StageViewHolder): Any {
            fragment.touchHelper.startDrag(holder)
            return Unit
        }

        @JvmStatic fun setGoToBookingEnabled(fragment: AddViaFragment, isEnabled: Boolean): Any = with(fragment.binding) {
            goToBooking.isEnabled = isEnabled
            // A disabled button is shown at half opacity.
            goToBooking.alpha = if (isEnabled) 1f else 0.5f
        }

        @JvmStatic fun setGoToBookingColours(fragment: AddViaFragment, colours: ColorStateList): Any {
            fragment.binding.goToBooking.setCardBackgroundColor(colours)
            return Unit
        }

        /**
         * Sets only the top padding of the root and zeroes the other sides.
         */
        @JvmStatic fun setTopPadding(fragment: AddViaFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)
    }
}
