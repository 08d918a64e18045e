/*
 * Shows the progress of placing a booking by binding view-model LiveData to the title, message,
 * pickup, destination, via and pulse views, and to a WebView holder that is visible only while a
 * 3-D Secure page is pending. handleState and handleEventInset are EventBus subscribers, and both
 * are also called once directly at the end of onViewCreated, so the screen matches the current
 * state and insets before any event arrives. When PlaceBookingController reports an app-initiated
 * purchase, payment starts through the launcher registered at construction. Text updates go
 * through setText, which hides any view whose text is null or empty.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PlaceBookingBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE
import com.ralvirex.premiumapp3.services.PaymentController
import com.ralvirex.premiumapp3.services.PlaceBookingController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.viewmodels.PlaceBookingViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shown while the booking is placed: the journey and the waiting messages over the map, or the
 * card's 3-D Secure page.
 */
class PlaceBookingFragment : BaseBindingFragment<PlaceBookingBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: PlaceBookingViewModel by viewModels()

    /** The card SDK's screen for an app-initiated purchase (e.g. Google Pay); its result goes to PaymentController. */
    private val paymentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onBookingActivityResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds MESSAGE_COUNT lambdas, one for each index from 0 to 11. No text is produced here:
        // each lambda creates a PlaceBookingFunction0 for this fragment and its index only when it
        // is invoked, and it does so on every call.
        viewModel.loadingMessages = (0 until MESSAGE_COUNT).map { index -> { PlaceBookingFunction0(this, index).invoke() } }
        // Registered after loadingMessages is assigned, so the view model already holds the
        // messages when it receives its first lifecycle callback.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlaceBookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // JavaScript is enabled for the 3-D Secure pages, which are loaded into this WebView under
        // a PaymentController.PaymentWebClient.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = PaymentController.PaymentWebClient()
        with(viewModel) {
            // Each text stream gets a callback built from this fragment and its own index.
            titleLiveData.observe(PlaceBookingFunction1(this@PlaceBookingFragment, 0))
            messageLiveData.observe(PlaceBookingFunction1(this@PlaceBookingFragment, 1))
            pickupLiveData.observe(PlaceBookingFunction1(this@PlaceBookingFragment, 2))
            destinationLiveData.observe(PlaceBookingFunction1(this@PlaceBookingFragment, 3))
            viasLiveData.observe(PlaceBookingFunction1(this@PlaceBookingFragment, 4))
            pulsePointLiveData.observe { binding.pulse.setPoint(it) }
            threeDSecurePageLiveData.observe { page ->
                binding.webHolder.visibility = if (page != null) View.VISIBLE else View.GONE
                // A null page hides the holder, as set on the line above, and loads nothing.
                page ?: return@observe Unit
                val data = page.data
                // A page that carries data is sent as a POST with that body; a page without data
                // is fetched with a plain load of its url.
                if (data != null) binding.webView.postUrl(page.url, data) else binding.webView.loadUrl(page.url)
            }
        }
        // Both calls pass no event, which their default null parameters allow.
        handleEventInset()
        handleState()
    }

    override fun onGlobalLayout() {
        // Runs on every global layout pass and passes height first, then width.
        viewModel.setBrowserSize(binding.webHolder.height, binding.webHolder.width)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleState(@Suppress("UNUSED_PARAMETER") event: EVENT_PLACE_BOOKING_STATE? = null) {
        // Skipped while _binding is null, so a state event that arrives when no view exists does
        // not reach the view model.
        if (_binding != null) viewModel.onStateChanged()
        // The booking asks for an app-initiated purchase: the card SDK takes it with this screen's activity.
        if (PlaceBookingController.state == PlaceBookingController.BookingState.AppInitiatedPurchase && isAdded) {
            // The isAdded check keeps requireActivity from being called while the fragment is
            // detached, because it throws in that case.
            PaymentController.takeJudoPayment(requireActivity(), paymentLauncher)
        }
    }

    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") event: EVENT_INSETS? = null) {
        // Padding is set only when a binding exists and presentationController reports insets.
        // Otherwise the current padding stays as it is.
        _binding?.takeIf { presentationController.hasInsets }?.root?.setPadding(0, presentationController.topInset, 0, 0)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked()
    }

    private fun firstName(): String? = ProfileController.firstName

    /**
     * Waiting messages, the ones that name the user first when the name is known.
     */
    private fun loadingMessage(index: Int): String {
        // The name is read on every call, so messages 1, 3 and the fallback use the name current
        // at that moment. A blank name such as spaces counts as missing.
        val name = firstName()
        // Indexes 0 to 10 each map to a fixed string. Index 11, and any index outside 0 to 10
        // (negatives included), gets the dismiss message.
        return when (index) {
            0 -> getString(R.string.looking_for_a_car)
            1 -> if (name.isNullOrBlank()) getString(R.string.default_loading_message_1_no_name) else getString(R.string.default_loading_message_1, name)
            2 -> getString(R.string.checking_with_the_driver)
            3 -> if (name.isNullOrBlank()) getString(R.string.default_loading_message_2_no_name) else getString(R.string.default_loading_message_2, name)
            4 -> getString(R.string.still_looking_for_a_car)
            5 -> getString(R.string.extending_our_search)
            6 -> getString(R.string.place_booking_message_journey)
            7 -> getString(R.string.place_booking_message_driver)
            8 -> getString(R.string.place_booking_message_price)
            9 -> getString(R.string.place_booking_message_payment)
            10 -> getString(R.string.place_booking_message_confirm)
            else -> if (name.isNullOrBlank()) getString(R.string.default_dismiss_loading_message_no_name) else getString(R.string.default_dismiss_loading_message, name)
        }
    }

    private fun setText(view: android.widget.TextView, text: String?): Any {
        view.text = text
        // A null or empty text sets the view to GONE, so clearing a value also frees its space in
        // the layout.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Returns Unit typed as Any, the same return type the companion helpers declare.
        return Unit
    }

    companion object {
        const val FRAGMENT_TAG = "PlaceBookingFragment"
        /**
         * Matches loadingMessage's indexes 0 to 11, where the last index is the dismiss message.
         */
        private const val MESSAGE_COUNT = 12

        @JvmStatic fun onBookingActivityResult(result: ActivityResult) = PaymentController.onGooglePayResult(result)

        /**
         * Each provider returns loadingMessage for one fixed index, from first = 0 up to twelfth =
         * 11, typed as Any.
         */
        @JvmStatic fun provideFirstValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(0)
        @JvmStatic fun provideSecondValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(1)
        @JvmStatic fun provideThirdValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(2)
        @JvmStatic fun provideFourthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(3)
        @JvmStatic fun provideFifthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(4)
        @JvmStatic fun provideSixthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(5)
        @JvmStatic fun provideSeventhValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(6)
        @JvmStatic fun provideEighthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(7)
        @JvmStatic fun provideNinthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(8)
        @JvmStatic fun provideTenthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(9)
        @JvmStatic fun provideEleventhValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(10)
        @JvmStatic fun provideTwelfthValue(fragment: PlaceBookingFragment): Any = fragment.loadingMessage(11)

        /**
         * These handlers read fragment.binding, so they must run only while the fragment's view
         * exists.
         */
        @JvmStatic fun onFirstTextChanged(fragment: PlaceBookingFragment, text: String?): Any = fragment.setText(fragment.binding.title, text)
        @JvmStatic fun onSecondTextChanged(fragment: PlaceBookingFragment, text: String?): Any = fragment.setText(fragment.binding.message, text)
        @JvmStatic fun onThirdTextChanged(fragment: PlaceBookingFragment, text: String?): Any = fragment.setText(fragment.binding.pickupText, text)
        @JvmStatic fun onFourthTextChanged(fragment: PlaceBookingFragment, text: String?): Any = fragment.setText(fragment.binding.destinationText, text)
        /**
         * Vias are joined one per line. An empty list joins to an empty string, so setText hides
         * viaText.
         */
        @JvmStatic fun onListChanged(fragment: PlaceBookingFragment, vias: List<*>): Any =
            fragment.setText(fragment.binding.viaText, vias.joinToString("\n"))
        /**
         * Writes to the same message view as onSecondTextChanged.
         */
        @JvmStatic fun onFifthTextChanged(fragment: PlaceBookingFragment, text: String?): Any = fragment.setText(fragment.binding.message, text)
    }
}
