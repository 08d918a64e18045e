/*
 * Lets the user pick a meeting point using a child map fragment, a list of points, a Lottie pin
 * and a confirm card, all driven by MeetingPointViewModel. Nine LiveData streams are observed
 * through MeetingPointCallback objects, each built with this fragment and an index, and companion
 * functions apply the values. List rows call onPointSelected directly. While the map moves, the
 * pin lifts and confirming is disabled. Once the camera settles, the pin drops before the
 * ViewModel hears that the confirm animation ended. Each layout pass reports the space below the
 * map to the ViewModel.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ralvirex.premiumapp3.databinding.MeetingPointBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.ui.adapters.MeetingPointAdapter
import com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel

/**
 * The pickup's meeting points (an airport, a station): a small map and the list to choose from.
 */
class MeetingPointFragment : BaseBindingFragment<MeetingPointBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: MeetingPointViewModel by viewModels()

    /**
     * Set by setPoints. onPointSelected looks indices up here, so an index outside the list
     * selects nothing.
     */
    private var points: List<EnhancedPopular.MeetingPoint> = emptyList()

    /**
     * Read by the pin's header colour callback whenever the pin draws. setMarkerRes changes it and
     * invalidates the pin so the new value is used.
     */
    private var pinColour = Color.BLACK

    /**
     * True until applyPadding first runs. It is passed with topPadding to the ViewModel on every
     * layout pass.
     */
    private var isPaddingIncorrect = true

    private var topPadding = 0

    /**
     * Looked up by tag on each access, so it also finds a map child that was re-created on
     * restore. It is null until the transaction commits.
     */
    private val mapFragment: MeetingPointMapViewChildFragment?
        get() = childFragmentManager.findFragmentByTag(MAP_TAG) as? MeetingPointMapViewChildFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered against the fragment's lifecycle rather than the view's, so it spans view
        // recreation.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MeetingPointBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map child is added only on first creation. After a restore the child fragment
        // manager re-creates it, and replacing it again would discard that instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(binding.mapContainer.id, MeetingPointMapViewChildFragment(), MAP_TAG).commit()
        }
        with(binding) {
            pointsList.layoutManager = LinearLayoutManager(requireContext())
            confirm.setOnClickListener { viewModel.onConfirmClicked() }
            // Layers under a "Header" group are tinted with pinColour and those under "Icon" with
            // white. The unchecked casts here are why the method suppresses UNCHECKED_CAST.
            pin.addValueCallback(KeyPath("**", "Header", "**"), LottieProperty.COLOR_FILTER,
                MeetingPointValueCallback(this@MeetingPointFragment, 0) as SimpleLottieValueCallback<ColorFilter>)
            pin.addValueCallback(KeyPath("**", "Icon", "**"), LottieProperty.COLOR_FILTER,
                MeetingPointValueCallback(this@MeetingPointFragment, 1) as SimpleLottieValueCallback<ColorFilter>)
        }
        with(viewModel) {
            mapMarkerPressedLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 0))
            appAddressLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 1))
            primaryColourStateListLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 2))
            primaryColourLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 3))
            confirmAnimationStartLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 4))
            meetingPointLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 5))
            mapMovingLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 6))
            onPaddingChangedLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 7))
            // Index 8 is not observed here; onPointSelected invokes a callback with that index
            // directly.
            meetingPointsLiveData.observe(MeetingPointCallback(this@MeetingPointFragment, 9))
        }
    }

    /**
     * Runs on layout passes and returns early once the binding is gone. Example: root height 1920
     * and map container bottom 1400 report 520 pixels below the map.
     */
    override fun onGlobalLayout() {
        val binding = _binding ?: return
        val bottom = binding.root.height - binding.mapContainer.bottom
        viewModel.mapPaddingChanged(bottom, isPaddingIncorrect, topPadding)
    }

    companion object {
        const val FRAGMENT_TAG = "MeetingPointFragment"
        private const val MAP_TAG = "MeetingPointMap"

        /**
         * A marker tapped on the map selects that point.
         */
        @JvmStatic fun onPointSelected(fragment: MeetingPointFragment, index: Int): Any {
            // getOrNull keeps a stale or out-of-range index from throwing.
            fragment.points.getOrNull(index)?.let { fragment.viewModel.onMeetingPointClicked(it) }
            // The index-8 callback receives the index plus one, and a null result is replaced by
            // Unit.
            return MeetingPointCallback(fragment, 8).invoke(index + 1) ?: Unit
        }

        @JvmStatic fun showAddress(fragment: MeetingPointFragment, address: AppAddress): Any {
            fragment.binding.address.text = address.displayFullAddress
            return Unit
        }

        @JvmStatic fun setTintColour(fragment: MeetingPointFragment, colours: ColorStateList): Any {
            fragment.binding.confirm.setCardBackgroundColor(colours)
            return Unit
        }

        @JvmStatic fun setMarkerRes(fragment: MeetingPointFragment, colour: Int): Any {
            fragment.pinColour = colour
            // The colour filter callbacks read pinColour only when the pin redraws, hence the
            // invalidate.
            fragment.binding.pin.invalidate()
            return Unit
        }

        /**
         * The pin settles, then the point is confirmed.
         */
        @JvmStatic fun onCameraSettled(fragment: MeetingPointFragment, unit: Unit): Any = with(fragment.binding.pin) {
            // The ViewModel hears confirmAnimationEnded only after the 150 ms drop has finished.
            animate().translationY(0f).setDuration(150).withEndAction { fragment.viewModel.confirmAnimationEnded() }.start()
        }

        @JvmStatic fun selectMeetingPoint(fragment: MeetingPointFragment, meetingPoint: EnhancedPopular.MeetingPoint): Any {
            fragment.mapFragment?.setSelectedMeetingPoint(meetingPoint)
            fragment.binding.address.text = meetingPoint.name
            return Unit
        }

        /**
         * The pin lifts while the map moves, and confirming waits until it stops.
         */
        @JvmStatic fun handleMapMove(fragment: MeetingPointFragment, state: MeetingPointViewModel.MapMoveState): Any = with(fragment.binding) {
            confirm.isEnabled = !state.mapMoving
            // The pin animates only when the state changes. Starting to move lifts it by PIN_LIFT
            // (24 px) and stopping returns it to 0, while repeated reports of the same state leave
            // it alone.
            if (state.mapMoving != state.mapWasMoving) pin.animate().translationY(if (state.mapMoving) -PIN_LIFT else 0f).setDuration(150).start()
        }

        @JvmStatic fun applyPadding(fragment: MeetingPointFragment, padding: MeetingPointViewModel.PaddingChange): Any {
            // From now on, layout passes report isPaddingIncorrect as false along with this top
            // value.
            fragment.isPaddingIncorrect = false
            fragment.topPadding = padding.top
            return Unit
        }

        @JvmStatic fun setListPosition(fragment: MeetingPointFragment, position: Int): Any {
            fragment.binding.pointsList.smoothScrollToPosition(position)
            return Unit
        }

        @JvmStatic fun setPoints(fragment: MeetingPointFragment, points: ArrayList<*>): Any {
            // Elements of any other type are dropped, so adapter positions and points indices stay
            // aligned.
            fragment.points = points.filterIsInstance<EnhancedPopular.MeetingPoint>()
            // A new adapter is built for each list. Row taps take the same onPointSelected path as
            // map markers.
            fragment.binding.pointsList.adapter = MeetingPointAdapter(fragment.points) { index -> onPointSelected(fragment, index) }
            return Unit
        }

        /**
         * SRC_ATOP tints only the layer's drawn pixels and keeps its shape. frameInfo is not read,
         * so the colour is the same on every frame.
         */
        @JvmStatic fun resolveHeaderColour(fragment: MeetingPointFragment, frameInfo: LottieFrameInfo<*>?): Any =
            PorterDuffColorFilter(fragment.pinColour, PorterDuff.Mode.SRC_ATOP)

        @JvmStatic fun resolveIconColour(fragment: MeetingPointFragment, frameInfo: LottieFrameInfo<*>?): Any =
            PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        /**
         * In pixels; applied as a negative translationY.
         */
        private const val PIN_LIFT = 24f
    }
}
