/*
 * Lists country entries as rows with an icon and a name, and passes the tapped entry to the
 * listener given at construction. The rows show nothing until filter supplies a list. The adapter
 * does no matching itself: the caller decides which entries to pass. The dialing flag is fixed at
 * construction and makes each row put the entry's dial code in front of its name.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.databinding.CountryPickerItemBinding
import com.ralvirex.premiumapp3.services.data.CountryEntry

class CountryPickerAdapter(
    private val dialing: Boolean = false,
    private val listener: (CountryEntry) -> Unit
) : RecyclerView.Adapter<CountryPickerAdapter.ViewHolder>() {
    private var entries: List<CountryEntry> = emptyList()

    inner class ViewHolder(private val binding: CountryPickerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entry: CountryEntry) {
            binding.countryPickerItemIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    ApplicationInstance.context,
                    entry.res
                )
            )
            // In dialling mode the dial code is shown in bold before the country name
            binding.countryPickerItemTxt.text = if (dialing)
                SpannableString("${entry.dialCode} ${entry.name}").apply {
                    // The span runs from 0 to the dial code's length, so with a dial code of "+1"
                    // only those two characters are bold and the space and name stay regular.
                    setSpan(StyleSpan(Typeface.BOLD), 0, entry.dialCode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            else
                entry.name

            // The listener is set on every bind so that a recycled row reports its current entry.
            binding.root.setOnClickListener { listener(entry) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            CountryPickerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int): Unit =
        holder.bind(entries[position])

    fun filter(filteredEntries: List<CountryEntry>) {
        entries = filteredEntries
        notifyDataSetChanged()
    }
}
