/*
 * Binds a list of addresses, any of which may be null, to the rows of a journey editor. The first
 * row is the pickup, the last row is the drop-off and any rows between them are stops. On each
 * bind, the row's position decides its title, hint and visible icons. The icons are then wired to
 * StagesListener callbacks (tapping the address, adding or removing a stop, starting a drag), so
 * the host owns every change to the list. Border colour, the edit permission and screen navigation
 * come from injected controllers.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.StageBoxBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Rows hold no state of their own. mList is read by index, and popToTag is passed through
 * unchanged on each address tap.
 */
class StagesAdapterRecyclerView(private val mList: List<AppAddress?>, private val listener: StagesListener, private val popToTag : String) : RecyclerView.Adapter<StagesAdapterRecyclerView.StageViewHolder>(), KoinComponent {

    private val presentationController: PresentationController by inject()

    /**
     * Resolved from the scope named by Bootstrap.ADDRESS_SCOPE rather than through the plain
     * inject() that the other controllers use.
     */
    private val addressController: AddressController by Bootstrap.inject(Bootstrap.ADDRESS_SCOPE)

    private val settingsController: SettingsController by inject()

    override fun getItemCount() = mList.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: StageViewHolder, position: Int) {
        val type: StageType
        // The order of the checks matters. The last position is tested before position 1, so with
        // two items row 1 is the drop-off, not a stop. With four items the rows are 0 pickup, 1
        // VIA_1, 2 VIA_2 and 3 drop-off. A single-item list yields only a pickup.
        val stage: Int = when {
            position == 0 -> 0
            position == mList.size-1 -> 1
            position == 1 -> 2
            else -> 3
        }
        when(stage)
        {
            0->{
                type = StageType.PICKUP
                holder.binding.title.setText(R.string.pickup_title)
                // INVISIBLE keeps the drag handle's space, so this row lines up with the stop rows
                // but cannot be dragged.
                holder.binding.moveIcon.visibility = View.INVISIBLE
                holder.binding.txtAddress.setHint(R.string.enter_a_pickup)
                holder.binding.addViaIcon.visibility = View.GONE
                holder.binding.removeViaIcon.visibility = View.GONE
                holder.binding.dottedLine.visibility = View.VISIBLE
                holder.binding.div.visibility = View.VISIBLE

            }
            1->{
                type = StageType.DROP_OFF
                holder.binding.title.setText(R.string.dropoff_title)
                holder.binding.txtAddress.setHint(R.string.enter_a_destination)
                holder.binding.moveIcon.visibility = View.INVISIBLE
                // Adding a stop is offered only from the drop-off row and only while fewer than
                // four rows exist. Pickup, one stop and drop-off (3 rows) show it. With two stops
                // (4 rows) it is hidden.
                holder.binding.addViaIcon.visibility = if(mList.size >= 4) View.GONE else View.VISIBLE
                holder.binding.removeViaIcon.visibility = View.GONE
                // The dotted connector and the divider are hidden on the last row because no row
                // follows it.
                holder.binding.dottedLine.visibility = View.GONE
                holder.binding.div.visibility = View.GONE

            }
            2->{
                type = StageType.VIA_1
                holder.binding.moveIcon.visibility = View.VISIBLE
                holder.binding.title.setText(R.string.via_title)
                holder.binding.txtAddress.setHint(R.string.enter_a_stop)
                holder.binding.addViaIcon.visibility = View.GONE
                holder.binding.removeViaIcon.visibility = View.VISIBLE
                holder.binding.dottedLine.visibility = View.VISIBLE
                holder.binding.div.visibility = View.VISIBLE

            }
            else->{
                type = StageType.VIA_2
                holder.binding.moveIcon.visibility = View.VISIBLE
                holder.binding.title.setText(R.string.via_title)
                holder.binding.txtAddress.setHint(R.string.enter_a_stop)
                holder.binding.addViaIcon.visibility = View.GONE
                holder.binding.removeViaIcon.visibility = View.VISIBLE
                holder.binding.dottedLine.visibility = View.VISIBLE
                holder.binding.div.visibility = View.VISIBLE
            }
        }
        // Sets the same elevation on every row at each bind.
        ViewCompat.setTranslationZ(holder.binding.root,10f)
        // These resets run on every bind, so a recycled row does not keep a selected or editing
        // state from an earlier item.
        holder.binding.selected.visibility = View.GONE
        holder.binding.editAddress.visibility = View.GONE
        holder.binding.txtAddress.visibility = View.VISIBLE
        holder.binding.txtAddress.setOnClickListener {
            // The stage type and position are fixed when the row is bound. The address is read
            // from mList when the tap happens, and true is always passed as isFromAddressbook.
            listener.itemClicked(type,mList[position],true, popToTag)
        }
        holder.binding.addViaIcon.setOnClickListener {
            listener.addVia()
        }
        holder.binding.removeViaIcon.setOnClickListener {
            listener.removeVia(position)
        }

        // Returns false, so the touch is not consumed. Only a press-down starts a drag, and the
        // listener receives this holder so it can drag that exact row.
        holder.binding.moveIcon.setOnTouchListener { _, motionEvent ->
            if(motionEvent.action == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder)
            }
            false
        }
        holder.binding.card.strokeColor = settingsController.secondaryColour
        val item = mList[position]
        // A null entry is a stage with no address yet. Clearing the text lets the hint show and
        // stops a recycled row from showing an old address.
        if (item != null) {
            holder.binding.txtAddress.text = item.displayAddress
        } else {
            holder.binding.txtAddress.text = ""
        }
        // The edit icon needs both the setting and an existing address. Otherwise it is hidden, so
        // a recycled row cannot offer editing for an empty stage.
        if (settingsController.isAllowAddressEdit && item != null) {
            holder.binding.editIcon.visibility = View.VISIBLE
            holder.binding.editIcon.setOnClickListener(
                {
                    CoroutineUtility.workScope().launch {
                        // Fragment navigation has to happen on the main thread
                        withContext(Dispatchers.Main) {
                            // Opens the picker for this row's stage type with a fixed tag and a
                            // true flag. The row's address itself is not passed.
                            presentationController.showStageLocationPickerFragment(type, "CurrentLocationFragment", true)
                        }
                    }
                }
            )
        } else {
            holder.binding.editIcon.visibility = View.GONE
        }
    }

    /**
     * Holds the view binding, so the bind code reaches the row's views directly.
     */
    class StageViewHolder(val binding: StageBoxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageViewHolder {

        val binding =
            StageBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return StageViewHolder(binding)
    }

    /**
     * Implemented by the host. The adapter only reads mList and never changes it, so adding,
     * removing or reordering stages happens on the host's side.
     */
    interface StagesListener
    {
        fun itemClicked(stageType: StageType,address: AppAddress?,isFromAddressbook : Boolean, popToTag: String)

        fun onStartDrag(holder: StageViewHolder)

        fun addVia()

        // pos is the adapter position captured when the row was last bound.
        fun removeVia(pos : Int)
    }
}
