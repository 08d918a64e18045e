/*
 * Drives a ViewPager of vehicle cards, one page per entry in the user-ordered vehicle
 * specification list read from settings. Each inflated page binding is stored by page position,
 * and callers then push quote, failure and ETA states into a page by position. Every state change
 * goes through toggleViews, which cancels any running fade for the affected views before
 * makeAnimator fades each view to its new visibility. bitmapLoaded refreshes the car images of all
 * inflated pages once bitmaps become available.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CarTypePageBasicBinding
import com.ralvirex.premiumapp3.feeddata.DisplayPrice
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.VehicleController
import com.jalvibex.library.util.ObjectUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

/**
 * clickListener receives the car image view only while it is visible, otherwise null.
 */
class CarTypePageAdapter(
    private val clickListener: (carImageView: View?) -> Unit
) : PagerAdapter(), KoinComponent {

    /**
     * Fades pages by their distance from the centre: position 0 gives alpha 1, ±0.5 gives 0.5, and
     * ±0.8 or beyond is clamped to MIN_ALPHA.
     */
    class AlphaTransformer : ViewPager.PageTransformer {
        companion object {
            private const val MIN_ALPHA = 0.2f
        }

        override fun transformPage(page: View, position: Float) {
            page.alpha = (1 - abs(position)).coerceAtLeast(MIN_ALPHA)
        }
    }

    private val settingsController: SettingsController by inject()
    /**
     * Read once at construction, so getCount and every position index refer to this snapshot of
     * the list.
     */
    private val vehicleSpecifications = settingsController.userOrderedVehicleSpecifications
    /**
     * Bindings are kept by page position; every set method looks up this map and does nothing for
     * a position that has not been instantiated.
     */
    private val pageViewMap = HashMap<Int, CarTypePageBasicBinding>()
    /**
     * Running fades, keyed by the hash of view id and page position so a later change to the same
     * view on the same page can find and cancel its fade.
     */
    private val animatorMap = mutableMapOf<Int, Animator>()

    /**
     * instantiateItem returns the page's root view as its key object, so plain equality matches
     * the page.
     */
    override fun isViewFromObject(view: View, o: Any) = view == o

    override fun getCount() = vehicleSpecifications.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Prefers a non-blank name from the cap specification for the current payment method; a null
     * or blank name falls back to the specification's own name.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val vehicleSpec = vehicleSpecifications[position]
        val capVehicleSpec = VehicleController.getCapSpecificationFromId(BookingController.paymentMethodId, vehicleSpec.id)
        capVehicleSpec?.name?.takeUnless { it.isBlank() }?.let { return it }
        return vehicleSpec.name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent and then added to the container by hand.
        val pageViewBinding = CarTypePageBasicBinding.inflate(LayoutInflater.from(ApplicationInstance.context))
        pageViewMap[position] = pageViewBinding
        container.addView(pageViewBinding.root)

        pageViewBinding.cardSelector.tag = position
        // Handing over the image only while it is visible means callers get null while the loader
        // is still showing instead of the car.
        pageViewBinding.cardSelector.setOnClickListener {
            with(pageViewBinding.carImage) {
                when (visibility) {
                    View.VISIBLE -> clickListener(pageViewBinding.carImage)
                    else -> clickListener(null)
                }
            }
        }

        val vehicleSpecs = vehicleSpecifications[position]

        // Built from the specification's own position field, not the page index.
        ViewCompat.setTransitionName(pageViewBinding.carImage, "car_transition_${vehicleSpecs.position}")

        // A null bitmap shows the loader and hides the image, keeping the layout space;
        // bitmapLoaded swaps them later.
        val bitmap = ImageController.getVehicleBitmap(vehicleSpecs, true)
        val hasValidVehicleImage = bitmap != null
        with(pageViewBinding.carImage) {
            visibility = if (hasValidVehicleImage) View.VISIBLE else View.INVISIBLE
        }
        with(pageViewBinding.carImageLoader) {
            visibility = if (hasValidVehicleImage) View.INVISIBLE else View.VISIBLE
        }

        with(pageViewBinding.carImage) {
            setImageBitmap(bitmap)
        }

        // The gradient radius is the card radius plus the outer-radius dimension, so the border
        // follows the card's rounded corners.
        pageViewBinding.cardGradientBorder.background = ImageController.getRewardsGradientDrawable(
            pageViewBinding.carCard.radius + ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.rewards_card_gradient_outer_radius)
        )

        // These calls must follow the map insertion above, since both look the page up in
        // pageViewMap; the page starts with quote and destination loaders and without the
        // original-price views.
        setQuoteLoading(position, false)
        setDestinationLoading(position)

        pageViewBinding.originalQuoteText.paintFlags = pageViewBinding.originalQuoteText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        pageViewBinding.passengerText.text = vehicleSpecs.passengerCount.toString()
        pageViewBinding.luggageText.text = vehicleSpecs.luggageCount.toString()
        return pageViewBinding.root
    }

    /**
     * Asks for each inflated page's bitmap again, using the overload without the flag; pages that
     * still get null keep their loader visible.
     */
    fun bitmapLoaded() {
        pageViewMap.forEach { (key, value) ->
            val specification = vehicleSpecifications[key]
            val bitmap = ImageController.getVehicleBitmap(specification)
            val hasValidVehicleImage = bitmap != null
            value.carImage.setImageBitmap(bitmap)
            with(value.carImage) {
                visibility = if (hasValidVehicleImage) View.VISIBLE else View.INVISIBLE
            }
            with(value.carImageLoader) {
                visibility = if (hasValidVehicleImage) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * The target alpha is 1 for VISIBLE and 0 for INVISIBLE or GONE; if the view is already there,
     * only the visibility is set and no animator is created.
     */
    private fun makeAnimator(endVisibility: Int, view: View, position: Int) {
        val alphaTo = when (endVisibility) {
            View.VISIBLE -> 1f
            else -> 0f
        }

        if (view.alpha == alphaTo) {
            view.visibility = endVisibility
            return
        }

        val animatedHashCode = ObjectUtils.hash(view.id, position)
        val animator = ValueAnimator.ofFloat(view.alpha, alphaTo).apply {
            addUpdateListener { animation ->
                view.alpha = animation.animatedValue as Float
            }
            // The view stays visible for the whole fade so a fade-out can be seen, and the
            // requested visibility is applied only on end.
            doOnStart {
                view.visibility = View.VISIBLE
            }
            doOnEnd {
                view.visibility = endVisibility
            }
            // Evaluated inside apply, before the first update changes the view's alpha, so the
            // duration is proportional to the distance left: a full fade takes 300 ms, and 0.4 to
            // 1 takes 180 ms.
            duration = (abs(alphaTo - view.alpha) * 300).toLong()
        }
        animator.start()
        animatorMap[animatedHashCode] = animator
    }

    /**
     * Cancelling first stops an older fade from finishing later and overwriting the visibility
     * chosen here.
     */
    private fun toggleViews(
        goneViews: List<View> = emptyList(),
        invisibleViews: List<View> = emptyList(),
        visibleViews: List<View> = emptyList(),
        position: Int
    ) {
        // Cancel any running fade for these views before starting new ones
        (goneViews + invisibleViews + visibleViews).forEach {
            val animatedHashCode = ObjectUtils.hash(it.id, position)
            animatorMap.remove(animatedHashCode)?.cancel()
        }
        goneViews.forEach {
            makeAnimator(View.GONE, it, position)
        }
        invisibleViews.forEach {
            makeAnimator(View.INVISIBLE, it, position)
        }
        visibleViews.forEach {
            makeAnimator(View.VISIBLE, it, position)
        }
    }

    /**
     * getQuotes returns the original and the shown price; a non-empty original price is shown with
     * strike-through, otherwise both original-price views are removed from the layout.
     */
    fun setQuoteAmount(
        position: Int,
        hasFixedPrice: Boolean,
        currencyCode: String?,
        toShowPrice: DisplayPrice,
        hasLoyalty: Boolean
    ) {
        pageViewMap[position]?.also { pageBinding ->
            val (originalPriceString, quoteString) = settingsController
                .getQuotes(hasFixedPrice, currencyCode, toShowPrice)
            pageBinding.originalQuoteText.text = originalPriceString
            pageBinding.quoteText.text = quoteString

            val gone = mutableListOf<View>(pageBinding.quoteFailedText)
            // Views in this list are passed as invisibleViews, so the loaders fade out while
            // keeping their space.
            val loading = mutableListOf<View>(pageBinding.quoteTextLoader)
            val visible = mutableListOf<View>(pageBinding.quoteText)

            if (originalPriceString.isNotEmpty()) {
                visible.add(pageBinding.originalQuoteText)
                loading.add(pageBinding.originalQuoteTextLoader)
            } else {
                gone.add(pageBinding.originalQuoteText)
                gone.add(pageBinding.originalQuoteTextLoader)
            }

            pageBinding.priceTypeText.setText(if (hasFixedPrice) R.string.booking_price_fixed else R.string.booking_price_estimated)
            if(settingsController.shouldShowPriceTypeLabel()) {
                visible.add(pageBinding.priceTypeText)
            } else {
                gone.add(pageBinding.priceTypeText)
            }

            toggleViews(gone, loading, visible, position)

            // Set directly, not through toggleViews, so the loyalty border switches without a
            // fade.
            pageBinding.cardGradientBorder.visibility = if(hasLoyalty) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * hasLoyalty decides whether an original-price loader is shown next to the quote loader.
     */
    fun setQuoteLoading(position: Int, hasLoyalty: Boolean) {
        pageViewMap[position]?.also { pageBinding ->
            val gone = mutableListOf<View>(pageBinding.quoteFailedText)
            val invisible = mutableListOf<View>(pageBinding.quoteText)
            val visible = mutableListOf<View>(pageBinding.quoteTextLoader)
            if (hasLoyalty) {
                invisible.add(pageBinding.originalQuoteText)
                visible.add(pageBinding.originalQuoteTextLoader)
            } else {
                gone.add(pageBinding.originalQuoteText)
                gone.add(pageBinding.originalQuoteTextLoader)
            }
            toggleViews(gone, invisible, visible, position)
        }
    }

    /**
     * The error text replaces the quote. A suggestion takes the destination line; with no
     * suggestion and showETA false, the destination text is hidden; with showETA true, it is left
     * unchanged.
     */
    fun setQuoteFailed(
        position: Int,
        errorString: String?,
        suggestionString: String?,
        showETA: Boolean
    ) {
        pageViewMap[position]?.also { pageBinding ->
            val gone = mutableListOf<View>(pageBinding.originalQuoteTextLoader, pageBinding.quoteText)
            val loading = mutableListOf<View>(pageBinding.destinationTextLoader, pageBinding.quoteTextLoader)
            val visible = mutableListOf<View>(pageBinding.quoteFailedText)
            pageBinding.quoteFailedText.text = errorString
            if (suggestionString != null) {
                visible.add(pageBinding.destinationText)
                pageBinding.destinationText.text = suggestionString
            } else if(!showETA) {
                loading.add(pageBinding.destinationText)
            }
            toggleViews(gone, loading, visible, position)
        }
    }

    fun setDestinationLoading(position: Int) {
        pageViewMap[position]?.also { pageBinding ->
            toggleViews(
                invisibleViews = listOf(pageBinding.destinationText),
                visibleViews = listOf(pageBinding.destinationTextLoader),
                position = position
            )
        }
    }

    /**
     * Swaps the destination loader for the text, which receives the ETA string.
     */
    fun setDestinationEta(position: Int, etaString: String) {
        pageViewMap[position]?.also { pageBinding ->
            toggleViews(
                invisibleViews = listOf(pageBinding.destinationTextLoader),
                visibleViews = listOf(pageBinding.destinationText),
                position = position
            )
            pageBinding.destinationText.text = etaString
        }
    }
}
