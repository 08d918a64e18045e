/*
 * Shows the user's bookings in one list, switched between upcoming and completed by two tabs. Tab
 * selection, pull to refresh and booking taps go to BookingListViewModel. The view model's state,
 * refreshing flag, error flag and content come back through BookingListCallback objects to the
 * companion handlers. The adapter belongs to the fragment instance rather than the view, so it
 * keeps its data when the view is rebuilt. The empty text is worked out again after each change to
 * the list's visibility, contents or mode.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingListBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.ui.adapters.BookingListRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel

/**
 * The user's bookings in two tabs, upcoming and completed; pull to refresh, tap to open one.
 */
class BookingListFragment : BaseBindingFragment<BookingListBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: BookingListViewModel by viewModels()

    /**
     * Created with the fragment; the adapter hands the chosen BookingContent to this index-0
     * callback.
     */
    private val onSelected = BookingListCallback(this, 0)

    private val adapter = BookingListRecyclerAdapter { onSelected.invoke(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BookingListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view has its own view lifecycle, so the view model is added to every one and
        // sees each view's destruction.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        with(binding) {
            bookingList.layoutManager = LinearLayoutManager(requireContext())
            bookingList.adapter = adapter
            bookingTabs.addTab(bookingTabs.newTab().setText(R.string.booking_list_upcoming))
            bookingTabs.addTab(bookingTabs.newTab().setText(R.string.booking_list_completed))
            // The listener is added after both tabs exist, so the automatic selection of the first
            // added tab never reaches the view model.
            bookingTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = viewModel.onChangeMode(tab.position)
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
            refreshLayout.setOnRefreshListener { viewModel.onRefreshClicked() }
        }

        with(viewModel) {
            stateLiveData.observe(BookingListCallback(this@BookingListFragment, 1))
            // The empty message follows every state change through emptyTextFor.
            stateLiveData.map { emptyTextFor(it) }.observe(BookingListCallback(this@BookingListFragment, 2))
            isRefreshingLiveData.observe(BookingListCallback(this@BookingListFragment, 3))
            // The list shows only while there is no error; hiding it makes updateEmpty show the
            // error message that emptyTextFor picked.
            errorLiveData.map { !it }.observe(BookingListCallback(this@BookingListFragment, 4))
            updateContentLiveData.observe(BookingListCallback(this@BookingListFragment, 5))
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackPressed(isVisible)
    }

    /**
     * The empty text shows when the list is hidden or has no bookings; an error therefore shows
     * its message even while the adapter still holds earlier bookings.
     */
    private fun updateEmpty() {
        binding.emptyText.visibility = if (!binding.bookingList.isVisible() || adapter.getData().isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Only VISIBLE counts as visible; INVISIBLE and GONE both count as hidden.
     */
    private fun View.isVisible() = visibility == View.VISIBLE

    companion object {
        const val FRAGMENT_TAG = "BookingListFragment"

        /**
         * An error wins over the mode; otherwise the message names the empty tab.
         */
        private fun emptyTextFor(state: BookingListViewModel.State): Int = when {
            state.error -> R.string.booking_list_error
            state.mode == BookingListViewModel.BookingMode.UPCOMING -> R.string.booking_list_no_upcoming
            else -> R.string.booking_list_no_completed
        }

        @JvmStatic
        fun onBookingSelected(fragment: BookingListFragment, booking: BookingContent): Any =
            fragment.viewModel.onBookingClicked(booking)

        @JvmStatic
        fun renderState(fragment: BookingListFragment, state: BookingListViewModel.State): Any {
            val adapter = fragment.adapter
            adapter.setDisplayCompleted(state.mode == BookingListViewModel.BookingMode.COMPLETED)
            val tabs = fragment.binding.bookingTabs
            val position = if (state.mode == BookingListViewModel.BookingMode.UPCOMING) 0 else 1
            // Selecting a tab calls onChangeMode through the listener, so the tab is selected only
            // when it differs from the state's mode.
            if (tabs.selectedTabPosition != position) tabs.getTabAt(position)?.select()
            fragment.updateEmpty()
            return Unit
        }

        @JvmStatic
        fun setEmptyRes(fragment: BookingListFragment, res: Int): Any = fragment.binding.emptyText.setText(res)

        @JvmStatic
        fun setRefreshing(fragment: BookingListFragment, refreshing: Boolean): Any {
            fragment.binding.refreshLayout.isRefreshing = refreshing
            return Unit
        }

        @JvmStatic
        fun setListVisible(fragment: BookingListFragment, visible: Boolean): Any {
            fragment.binding.bookingList.visibility = if (visible) View.VISIBLE else View.GONE
            fragment.updateEmpty()
            return Unit
        }

        @JvmStatic
        fun setBookings(fragment: BookingListFragment, bookings: ArrayList<BookingContent>): Any {
            // Every list change is followed by updateEmpty, so the empty text always matches the
            // adapter.
            fragment.adapter.setBookingList(bookings)
            fragment.updateEmpty()
            return Unit
        }
    }
}
