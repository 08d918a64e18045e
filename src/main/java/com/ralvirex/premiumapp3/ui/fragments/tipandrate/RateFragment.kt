/*
 * Rates the driver of a finished journey. Star taps, the submit and close buttons and the comment
 * text go to RateViewModel, and its LiveData streams come back through the companion's handlers to
 * restyle the stars, show or hide the comment box and drive the submit button. Each view gets a
 * RateClickListener and each stream a RateFunction, built with the fragment and an index, and the
 * indices follow the order in which the matching handlers are declared in the companion. The back
 * key makes the same view-model call as the close button.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RateBinding
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel

/**
 * Rate the driver of a finished journey: one to five stars, a comment for a low rating, submit.
 */
class RateFragment : BaseBindingFragment<RateBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: RateViewModel by viewModels()

    /**
     * Rebuilt from binding on every read, so it never holds views of an earlier binding; index 0
     * is the first star.
     */
    private val stars: List<View>
        get() = with(binding) { listOf(star1, star2, star3, star4, star5) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The stars take indices 0 to 4, submit takes 5 and close takes 6. The star values the
            // handlers pass run one above these indices: the first star sends 1.
            stars.forEachIndexed { index, star -> star.setOnClickListener(RateClickListener(this@RateFragment, index)) }
            rateSubmit.setOnClickListener(RateClickListener(this@RateFragment, 5))
            rateClose.setOnClickListener(RateClickListener(this@RateFragment, 6))
            rateSubmit.setText(getString(R.string.rate_submit), getString(R.string.rate_sending), getString(R.string.rate_sent))
            // A null Editable sets the comment to null, not to an empty string.
            rateComment.doAfterTextChanged { viewModel.comment = it?.toString() }
        }
        with(viewModel) {
            // Indices 0 to 6 follow the handler order from onBooleanChanged to onRatingChanged:
            // visibility, close event, title, vehicle, button state, description resource and
            // rating.
            commentVisibleLiveData.observe(RateFunction(this@RateFragment, 0))
            closeLiveData.observe(RateFunction(this@RateFragment, 1))
            titleLiveData.observe(RateFunction(this@RateFragment, 2))
            vehicleLiveData.observe(RateFunction(this@RateFragment, 3))
            submitStateLiveData.observe(RateFunction(this@RateFragment, 4))
            descriptionResLiveData.observe(RateFunction(this@RateFragment, 5))
            ratingLiveData.observe(RateFunction(this@RateFragment, 6))
        }
    }

    /**
     * Back does exactly what the close button does.
     */
    override fun onBackKeyPressed() = viewModel.onCloseClicked()

    companion object {
        const val FRAGMENT_TAG = "RateFragment"

        @JvmStatic fun onFirstViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onStarClicked(1)
        @JvmStatic fun onSecondViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onStarClicked(2)
        @JvmStatic fun onThirdViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onStarClicked(3)
        @JvmStatic fun onFourthViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onStarClicked(4)
        @JvmStatic fun onFifthViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onStarClicked(5)
        @JvmStatic fun onSixthViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onSubmitClicked()
        @JvmStatic fun onSeventhViewClicked(fragment: RateFragment, view: View) = fragment.viewModel.onCloseClicked()

        @JvmStatic fun onBooleanChanged(fragment: RateFragment, visible: Boolean): Any {
            fragment.binding.rateComment.visibility = if (visible) View.VISIBLE else View.GONE
            return Unit
        }

        @JvmStatic fun onEvent(fragment: RateFragment, unit: Unit): Any = Unit

        @JvmStatic fun onFirstStringChanged(fragment: RateFragment, title: String): Any = fragment.binding.rateTitle.setText(title)

        @JvmStatic fun onSecondStringChanged(fragment: RateFragment, vehicle: String): Any = fragment.binding.rateVehicle.setText(vehicle)

        @JvmStatic fun onLoadingButtonStateChanged(fragment: RateFragment, state: LoadingButton.State): Any =
            fragment.binding.rateSubmit.setState(state)

        @JvmStatic fun onIntegerChanged(fragment: RateFragment, res: Int): Any = fragment.binding.rateDescription.setText(res)

        // Colours the first rating.stars stars as selected and the rest as unselected. With 3,
        // indices 0, 1 and 2 are selected and 3 and 4 are not. A value of 0 leaves all five
        // unselected, and 5 or more selects all of them.
        @JvmStatic fun onRatingChanged(fragment: RateFragment, rating: RateViewModel.Rating): Any {
            val context = fragment.requireContext()
            fragment.stars.forEachIndexed { index, star ->
                val colour = if (index < rating.stars) R.color.rate_star_selected else R.color.rate_star_unselected
                star.backgroundTintList = ContextCompat.getColorStateList(context, colour)
                (star as? android.widget.ImageView)?.setColorFilter(ContextCompat.getColor(context, colour))
            }
            return Unit
        }
    }
}
