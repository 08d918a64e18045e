/*
 * Shows bookings in a RecyclerView, switching between an upcoming list and a completed list.
 * setBookingList sorts incoming bookings into the two lists, and setDisplayCompleted picks which
 * one getData exposes. Every count, id and bind goes through getData. Each row compares its pickup
 * day with the previous row's to decide whether to show a date header, so the input order decides
 * where headers fall. Tapping a row hands its booking to the constructor's listener.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingListItemBinding
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.utils.listHeaderFormat
import com.ralvirex.premiumapp3.utils.toCalendar
import java.util.Calendar

class BookingListRecyclerAdapter(private val listener: (BookingContent) -> Unit) :
    RecyclerView.Adapter<BookingListRecyclerAdapter.BookingListViewHolder>() {

    private val mUpcomingBookings = ArrayList<BookingContent>()
    private val mCompletedBookings = ArrayList<BookingContent>()
    /**
     * False shows upcoming bookings and true shows completed ones.
     */
    private var isDisplayCompleted = false

    init {
        // Stable ids come from each booking's bookingId in getItemId, which lets RecyclerView keep
        // row identity across notifyDataSetChanged.
        setHasStableIds(true)
    }

    fun setDisplayCompleted(value: Boolean) {
        isDisplayCompleted = value
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, chosen by the current display mode.
     */
    fun getData() = if (isDisplayCompleted) mCompletedBookings else mUpcomingBookings

    /**
     * Out-of-range positions, including -1, give null instead of throwing.
     */
    private fun getBookingForPosition(position: Int) = getData().getOrNull(position)

    /**
     * Compares the year, month and day of the two local pickup dates. With no previous booking the
     * result is false, so a header is shown. If neither date converts, all three null comparisons
     * are equal and the bookings count as the same day.
     */
    private fun isSameDay(lastBooking: BookingContent?, thisBooking: BookingContent) : Boolean {
        if (lastBooking == null) return false
        val lastCal: Calendar? = toCalendar(lastBooking.localPickupDate)
        val thisCal: Calendar? = toCalendar(thisBooking.localPickupDate)

        return (lastCal?.get(Calendar.YEAR) == thisCal?.get(Calendar.YEAR) && lastCal?.get(Calendar.MONTH) == thisCal?.get(Calendar.MONTH) && lastCal?.get(Calendar.DAY_OF_MONTH) == thisCal?.get(Calendar.DAY_OF_MONTH))
    }

    override fun getItemCount(): Int = getData().size

    override fun getItemId(position: Int): Long = getData()[position].bookingId.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingListViewHolder {
        val binding = BookingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BookingListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BookingListViewHolder, position: Int) {
        // At position 0 the previous booking is looked up at -1 and comes back null, so the first
        // row always gets a date header. For example, pickups on the 3rd, 3rd and 4th give headers
        // on rows 0 and 2.
        val currentData = getBookingForPosition(position - 1)
        val newData = getBookingForPosition(position)!!

        holder.bind(newData, !isSameDay(currentData, newData), position)
    }

    /**
     * Bookings that are not upcoming go to the completed list. Upcoming ones go to the upcoming
     * list unless they are hail-to-app, in which case they are left out of both. Input order is
     * kept within each list.
     */
    fun setBookingList(bookingList: ArrayList<BookingContent>) {
        mUpcomingBookings.clear()
        mCompletedBookings.clear()

        for (booking in bookingList) {
            if (!booking.isUpcoming)
                mCompletedBookings.add(booking)
            else if (!booking.isHailToApp)
                mUpcomingBookings.add(booking)
        }

        notifyDataSetChanged()
    }

    inner class BookingListViewHolder(private val binding: BookingListItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: BookingContent, isNewDate: Boolean, position: Int) {

            // Holders are recycled, so the header's visibility is set on both branches rather than
            // only when it is shown.
            if (isNewDate) {
                binding.pickupDate.text = toCalendar(data.localPickupDate)?.listHeaderFormat()
                binding.pickupDate.visibility = View.VISIBLE
            }
            else {
                binding.pickupDate.visibility = View.GONE
            }

            binding.pickupBox.title.setText(R.string.pickup_title)
            binding.pickupBox.address.text = data.fromAddress?.addressLines
            binding.pickupBox.address.visibility = View.VISIBLE
            binding.pickupBox.dot.visibility = View.GONE
            binding.pickupBox.dotHollow.visibility = View.VISIBLE

            binding.destinationBox.title.setText(R.string.dropoff_title)
            // Without a destination, a completed booking shows the unknown-destination text and
            // any other booking shows the as-directed text.
            binding.destinationBox.address.text = if (data.hasDestination()) {
                data.toAddress?.addressLines
            }
            else {
                if (data.isComplete) {
                    ApplicationInstance.context.getString(R.string.unknown_destination)
                } else {
                    ApplicationInstance.context.getString(R.string.booking_list_screen_as_directed)
                }
            }

            // Via rows reuse an editable address layout. Its move, add, remove and edit controls
            // are hidden so the address shows as plain text only.
            binding.via1Box.root.visibility = if (data.hasVia1()) View.VISIBLE else View.GONE
            if (data.hasVia1()) {
                binding.via1Box.moveIcon.visibility = View.GONE
                binding.via1Box.addViaIcon.visibility = View.GONE
                binding.via1Box.removeViaIcon.visibility = View.GONE
                binding.via1Box.moveDiv.visibility = View.GONE
                binding.via1Box.editAddress.visibility = View.GONE
                binding.via1Box.editIcon.visibility = View.GONE
                binding.via1Box.txtAddress.visibility = View.VISIBLE
                binding.via1Box.title.setText(R.string.via_title)
                binding.via1Box.txtAddress.text = data.via1Address?.addressLines
            }

            binding.via2Box.root.visibility = if (data.hasVia2()) View.VISIBLE else View.GONE
            if (data.hasVia2()) {
                binding.via2Box.moveIcon.visibility = View.GONE
                binding.via2Box.addViaIcon.visibility = View.GONE
                binding.via2Box.removeViaIcon.visibility = View.GONE
                binding.via2Box.moveDiv.visibility = View.GONE
                binding.via2Box.editAddress.visibility = View.GONE
                binding.via2Box.editIcon.visibility = View.GONE
                binding.via2Box.txtAddress.visibility = View.VISIBLE
                binding.via2Box.title.setText(R.string.via_title)
                binding.via2Box.txtAddress.text = data.via2Address?.addressLines
            }

            binding.destinationBox.address.visibility = View.VISIBLE
            binding.destinationBox.dottedLine.visibility = View.GONE
            binding.destinationBox.div.visibility = View.GONE
            binding.destinationBox.dot.visibility = View.VISIBLE
            binding.destinationBox.dotHollow.visibility = View.GONE

            // The click looks the booking up again by the position captured at bind time, rather
            // than using data directly.
            binding.bookingContentLayout.setOnClickListener { _ ->
                val pos = position
                getBookingForPosition(pos)?.let(listener)
            }

            when {
                // An active booking gets the active styling even if its status is cancelled,
                // because this branch is checked first. Every branch sets both badges and the dot
                // drawables, so a recycled row keeps no styling from its previous booking.
                data.isCurrent -> {     //If the job is active, display the active icon
                    binding.activeBadge.visibility = View.VISIBLE
                    binding.cancelledBadge.visibility = View.GONE
                    binding.pickupBox.dotHollow.setBackgroundResource(R.drawable.job_unselected_active_hollow)
                    binding.pickupBox.dottedLine.setColour(ContextCompat.getColor(ApplicationInstance.context, R.color.dots_active))
                    binding.destinationBox.dot.setBackgroundResource(R.drawable.job_unselected_active)
                }
                data.bookingStatus == BookingStatus.Cancelled -> {
                    binding.cancelledBadge.visibility = View.VISIBLE
                    binding.activeBadge.visibility = View.GONE
                    binding.pickupBox.dotHollow.setBackgroundResource(R.drawable.job_unselected_hollow)
                    binding.pickupBox.dottedLine.setColour(ContextCompat.getColor(ApplicationInstance.context, R.color.dots))
                    binding.destinationBox.dot.setBackgroundResource(R.drawable.job_unselected)
                }
                else -> {
                    binding.activeBadge.visibility = View.GONE
                    binding.cancelledBadge.visibility = View.GONE
                    binding.pickupBox.dotHollow.setBackgroundResource(R.drawable.job_unselected_hollow)
                    binding.pickupBox.dottedLine.setColour(ContextCompat.getColor(ApplicationInstance.context, R.color.dots))
                    binding.destinationBox.dot.setBackgroundResource(R.drawable.job_unselected)
                }
            }
        }
    }
}
