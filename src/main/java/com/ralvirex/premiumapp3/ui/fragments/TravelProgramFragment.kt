/*
 * Lists the travel programs from the view model in a vertical RecyclerView and reports the chosen
 * one back to it. The program list and the top padding flow through TravelProgramCallback objects
 * with indices 2 and 1 into the companion's static setters, which rebuild the adapter and adjust
 * padding. Item clicks go through onProgramClicked, a single index 0 callback created with the
 * fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.TravelProgramBinding
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.ui.adapters.TravelProgramsRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.TravelProgramViewModel

/**
 * The travel programs of the account being paid with; choosing one applies it to the trip.
 */
class TravelProgramFragment : BaseBindingFragment<TravelProgramBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: TravelProgramViewModel by viewModels()

    /**
     * Built at construction, before any view exists. It only holds the fragment, and nothing
     * reaches the view model until a click happens.
     */
    private val onProgramClicked = TravelProgramCallback(this, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TravelProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        // The layout manager is set before observing, so the adapter made on the first emission is
        // laid out vertically.
        binding.travelProgramList.layoutManager = LinearLayoutManager(requireContext())
        viewModel.accountTravelPrograms.observe(TravelProgramCallback(this, 2))
        viewModel.topPaddingLiveData.observe(TravelProgramCallback(this, 1))
    }

    override fun onBackKeyPressed() = viewModel.onBackPressed(isVisible)

    companion object {
        const val FRAGMENT_TAG = "TravelProgramFragment"

        @JvmStatic fun handleProgramContent(f: TravelProgramFragment, program: GetTravelProgramContent): Any =
            f.viewModel.onAccountTravelProgramClicked(program)

        @JvmStatic fun setProgramPosition(f: TravelProgramFragment, topPadding: Int): Any =
            f.binding.root.setPadding(f.binding.root.paddingLeft, topPadding, f.binding.root.paddingRight, f.binding.root.paddingBottom)

        @JvmStatic fun setProgramItems(f: TravelProgramFragment, programs: List<GetTravelProgramContent>): Any {
            // Each emission replaces the adapter with a new one built from the full list. Item
            // clicks are routed through the shared onProgramClicked callback.
            f.binding.travelProgramList.adapter = TravelProgramsRecyclerAdapter(programs) { f.onProgramClicked.invoke(it) }
            return Unit
        }
    }
}
