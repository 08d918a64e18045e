/*
 * Shows a vehicle's details by observing view-model LiveData streams and routing each one into a
 * method that updates the view binding. onCreateView inflates the binding, registers the view
 * model as a lifecycle observer and gives the car image the view model's transition name. The
 * observers are attached in onViewCreated, after the binding exists, and are tied to
 * viewLifecycleOwner. The quote area has three states: plain text, known prices and loading. Each
 * state resets the same quote views, so whichever arrives last decides what shows. setupAnimations
 * configures the shared-element and fade transitions.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Fade
import androidx.transition.Transition
import com.ralvirex.premiumapp3.databinding.VehicleDetailsFragmentBinding
import com.ralvirex.premiumapp3.feeddata.CapVehicleSpecificationsResult.CapVehicleSpecifications
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.DetailsTransition
import com.ralvirex.premiumapp3.viewmodels.VehicleDetailViewModel
import com.mikepenz.iconics.utils.colorInt

class VehicleDetailsFragment : BaseBindingFragment<VehicleDetailsFragmentBinding>() {

    /**
     * Created on first access without synchronisation, so it must be read on the main thread, as
     * every lifecycle callback here is. ViewModelProvider(this) scopes it to this fragment.
     */
    private val viewModel: VehicleDetailViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this).get(VehicleDetailViewModel::class.java) }

    private fun setUpObservers() {

        // Gives the first name, or shows the loader. The later vehicleSpecificationLiveData
        // emission swaps the loader out for the name.
        viewModel.initialVehicleSpecificationSetLiveData.observe(viewLifecycleOwner) { this.updateCarTypeName(it) }

        viewModel.primaryColourLiveData.observe(viewLifecycleOwner) { this.updatePassengerCardColour(it) }
        viewModel.primaryContrastColourLiveData.observe(viewLifecycleOwner) { this.updateDetailColours(it) }
        viewModel.onVehicleSetLiveData.observe(viewLifecycleOwner) { this.updateSpecification(it) }
        // A null fallback name becomes an empty string, so a missing capability name and a missing
        // fallback leave the text empty rather than failing.
        viewModel.vehicleSpecificationLiveData.observe(viewLifecycleOwner) { this.animateCarTypeName(it.first to (it.second ?: "")) }
        viewModel.vendorIdLiveData.observe(viewLifecycleOwner) { this.updateVendorId(it) }
        viewModel.onVehicleBitmapLoadedLiveData.observe(viewLifecycleOwner) { this.updateCarImage(it) }
        viewModel.vehicleInfoUpdatedLiveData.observe(viewLifecycleOwner) { this.updateVehicleInfo(it) }
        viewModel.quoteAmountHideQuoteLiveData.observe(viewLifecycleOwner) { this.updateQuoteText(it ?: "") }
        viewModel.quoteAmountQuoteKnownLiveData.observe(viewLifecycleOwner) { this.updateQuotePrices(it.first to (it.second ?: "")) }
        // Null quote states are ignored, leaving whichever quote views were last set.
        viewModel.quoteAmountQuoteLoadingLiveData.observe(viewLifecycleOwner) { it?.let { state -> this.updateQuoteState(state) } }
        viewModel.pickUpEtaSetLiveData.observe(viewLifecycleOwner) { this.updatePickupText(it) }
    }

    /**
     * With capability data, its name wins and the specification name is the fallback. Without it,
     * the name is hidden behind its loader until animateCarTypeName fills it.
     */
    private fun updateCarTypeName(it: Pair<VehicleSpecification, CapVehicleSpecifications?>) {
        val (vehicleSpecification, capSpecification) = it
        if (capSpecification != null) {
            binding.carTypeText.text = capSpecification.name ?: vehicleSpecification.name
        } else {
            binding.carTypeText.visibility = View.GONE
            binding.carTypeTextLoader.visibility = View.VISIBLE
        }
    }
    private fun updatePassengerCardColour(it: Int) {
        binding.passengerCard.setCardBackgroundColor(it)
    }

    private fun updateVehicleInfo(it: String?) {
        binding.vehicleInfo.text = it
    }

    private fun updateQuoteText(it: String) {
        with(binding) {
            quoteText.clearAnimation()
            quoteText.visibility = View.VISIBLE
            quoteTextLoader.visibility = View.GONE
            quoteText.text = it
            originalQuoteText.text = ""
            originalQuoteText.visibility = View.GONE
        }
    }

    /**
     * The first value is the struck-through original price and the second is the current quote.
     * For example, ("", "£20") hides the original and shows only £20.
     */
    private fun updateQuotePrices(it: Pair<CharSequence, CharSequence>) {
        with(binding) {
            quoteText.clearAnimation()
            quoteText.visibility = View.VISIBLE
            quoteTextLoader.visibility = View.GONE
            originalQuoteText.text = it.first
            originalQuoteText.visibility = if (it.first.isNotEmpty()) View.VISIBLE else View.GONE
            quoteText.text = it.second
        }
    }

    /**
     * Every state hides the quote text and clears both prices. Only CALCULATING shows the loader,
     * so any other state leaves the quote area blank.
     */
    private fun updateQuoteState(it: BookingController.QuoteState) {
        with(binding) {
            quoteText.clearAnimation()
            quoteText.visibility = View.GONE
            quoteTextLoader.visibility = if (it == BookingController.QuoteState.CALCULATING) View.VISIBLE else View.GONE
            quoteText.text = ""
            originalQuoteText.text = ""
            originalQuoteText.visibility = View.GONE
        }
    }

    /**
     * The flag only toggles visibility; the text is set even when it is hidden.
     */
    private fun updatePickupText(it: Pair<Boolean, CharSequence>) {
        binding.pickupText.visibility = if (it.first) View.VISIBLE else View.GONE
        binding.pickupText.text = it.second
    }

    private fun updateDetailColours(colour: Int) {
        with(binding) {
            // The icon may be null, in which case only the tint is skipped and the labels are
            // still coloured.
            val passengerIcon = passengerIcon.icon

            @Suppress("ReturnValueIgnored")
            passengerIcon?.colorInt = colour
            passengerText.setTextColor(colour)
            passengerValue.setTextColor(colour)
            val luggageIcon = luggageIcon.icon

            @Suppress("ReturnValueIgnored")
            luggageIcon?.colorInt = colour
            luggageText.setTextColor(colour)
            luggageValue.setTextColor(colour)
        }
    }

    /**
     * The strike-through flag is ORed in, so repeated calls leave it set without toggling it off.
     */
    private fun updateSpecification(it: VehicleSpecification) {
        with(binding) {
            carTypeText.text = it.name
            vehicleDescription.text = it.description
            passengerValue.text = it.passengerCount.toString()
            luggageValue.text = it.luggageCount.toString()
            // The original price is shown struck through next to the current quote
            originalQuoteText.apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        }
    }

    /**
     * For example, (null, "Saloon") shows Saloon. The text is set first and then handed to
     * AnimationUtility together with its loader.
     */
    private fun animateCarTypeName(pair: Pair<CapVehicleSpecifications?, CharSequence>) {
        binding.carTypeText.text = pair.first?.name ?: pair.second
        AnimationUtility.animateCapViews(arrayListOf(binding.carTypeText), arrayListOf(binding.carTypeTextLoader))
    }

    /**
     * A null or empty id hides the view rather than showing a blank line.
     */
    private fun updateVendorId(it: String?) {
        binding.vendorId.text = it
        binding.vendorId.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A null bitmap hides the image and shows its loader, so the image and the loader are never
     * visible together.
     */
    private fun updateCarImage(it: Bitmap?) {
        binding.carImage.setImageBitmap(it)
        binding.carImage.visibility = if (it == null) View.GONE else View.VISIBLE
        binding.carImageLoader.visibility = if (it == null) View.VISIBLE else View.GONE
    }

    override val fragmentTag: String get() {
        return FRAGMENT_TAG
    }

    /**
     * Passes the current visibility to the view model, which decides how to handle the back press.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be assigned before binding is read on the following lines.
        _binding = VehicleDetailsFragmentBinding.inflate(inflater, container, false)
        // Registered here, so the view model is added as an observer each time a view is created.
        lifecycle.addObserver(viewModel)
        ViewCompat.setTransitionName(binding.carImage, viewModel.transitionName)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
    }

    /**
     * Enter and reenter share one 350 ms decelerating fade, while exit and return share one
     * accelerating fade.
     */
    override fun setupAnimations() {
        sharedElementEnterTransition = DetailsTransition()
        sharedElementReturnTransition = DetailsTransition()
        val enterFadeTransition: Transition = Fade()
        enterFadeTransition.duration = 350L
        enterFadeTransition.interpolator = DecelerateInterpolator()
        enterTransition = enterFadeTransition
        reenterTransition = enterFadeTransition

        val returnFadeTransition: Transition = Fade()
        returnFadeTransition.duration = 350L
        returnFadeTransition.interpolator = AccelerateInterpolator()
        exitTransition = returnFadeTransition
        returnTransition = returnFadeTransition
    }

    companion object {
        /**
         * Returned by fragmentTag for each instance.
         */
        const val FRAGMENT_TAG = "VehicleDetailsFragment"
    }
}
