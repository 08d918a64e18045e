package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.MeetingPointListItemBinding
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular

/**
 * Pads a fixed list of meeting points with an empty row at each end. Adapter positions 1 to
 * list.size map to list[position - 1], and a click reports that list index back through the
 * listener.
 */
class MeetingPointAdapter(
    private val list: List<EnhancedPopular.MeetingPoint>,
    private val listener: ((Int) -> Unit)
) : RecyclerView.Adapter<MeetingPointAdapter.ViewHolder>() {

    // One empty row before and after the meeting points
    override fun getItemCount(): Int {
        return list.size + 2
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 and position list.size + 1 are the padding rows. With 3 points there are 5
        // rows, and rows 0 and 4 are blank.
        if (position <= 0 || position > list.size) {
            holder.bind(null, position)
        } else {
            holder.bind(list[position - 1], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = MeetingPointListItemBinding.inflate(inflater, parent, false)

        return ViewHolder(binding)
    }

    inner class ViewHolder(
        private val binding: MeetingPointListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(meetingPoint: EnhancedPopular.MeetingPoint?, position: Int) {
            if (meetingPoint != null) {
                binding.txtText.text = meetingPoint.name
                binding.txtText.setOnClickListener {
                    // This turns the adapter position back into a list index, so row 1 reports 0.
                    listener.invoke(position - 1)
                }
                binding.txtText.isClickable = true
            } else {
                // The text is cleared, the scale is reset and the click is removed, so a view
                // recycled from a real row shows nothing and ignores taps.
                binding.txtText.text = ""
                binding.txtText.scaleX = 1f
                binding.txtText.scaleY = 1f
                binding.txtText.setOnClickListener(null)
                binding.txtText.isClickable = false
            }
        }
    }
}
