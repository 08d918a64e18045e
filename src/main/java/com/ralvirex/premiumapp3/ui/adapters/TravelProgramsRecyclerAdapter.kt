/*
 * Shows travel programs as clickable cards, each with a name and an optional budget line, and
 * hands the tapped program to the listener lambda. Rows are keyed by accountId through stable ids.
 * Each row is bound again whenever it is attached to the window.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TravelProgramListItemBinding
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent

class TravelProgramsRecyclerAdapter(private val travelPrograms: List<GetTravelProgramContent>,
                                    val listener: ((GetTravelProgramContent) -> Unit)) : RecyclerView.Adapter<TravelProgramsRecyclerAdapter.ViewHolder>()
{
    init {
        // Stable ids let RecyclerView match rows by getItemId instead of by position. For that to
        // hold, accountId values need to differ within the list.
        setHasStableIds(true);
    }

    override fun getItemCount(): Int = travelPrograms.size

    inner class ViewHolder(private val binding: TravelProgramListItemBinding) :RecyclerView.ViewHolder(binding.root) {

        fun bindViewHolder(travelProgram: GetTravelProgramContent)
        {
            binding.run {
                txtPaymentTitle.text = travelProgram.name
                // The description shows only when the program reports a balance. Its text is still
                // set below in either case.
                txtPaymentDescription.visibility = if(travelProgram.hasBalance()) View.VISIBLE else View.GONE
                val budget = travelProgram.budget
                if (budget == null) {
                    txtPaymentDescription.setText(R.string.empty)
                } else {
                    // The budget supplies both the string resource and the amount formatted into
                    // it.
                    txtPaymentDescription.text = ApplicationInstance.getContext().getString(budget.displayString, budget.amount)
                }
                // The click listener is reset at each bind, so a recycled card reports the program
                // it currently shows.
                card.setOnClickListener( { listener(travelProgram) })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val binding = TravelProgramListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // Goes through the adapter's bindViewHolder, which leads to onBindViewHolder, so a row is
        // refilled from travelPrograms each time it is attached, not only on a normal bind.
        bindViewHolder(holder, holder.adapterPosition);
    }

    override fun onBindViewHolder(holder: TravelProgramsRecyclerAdapter.ViewHolder, position: Int) = holder.bindViewHolder(travelPrograms[position])

    /**
     * Uses accountId directly as the row's stable id.
     */
    override fun getItemId(position: Int): Long = travelPrograms[position].accountId
}
