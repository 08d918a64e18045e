/*
 * Lists the user's payment methods in a RecyclerView and reflects the view model's state. The
 * adapter sends row clicks and swipes to the view model. Three add buttons and a hail-to-app
 * confirm button send their clicks to the view model as well. Eleven LiveData streams then reach
 * the adapter or the binding through SelectPaymentCallbacks wrappers and the companion's handlers.
 * Google Pay readiness is checked only when the wallet supports it, and the result is fed back
 * into the view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SelectPaymentBinding
import com.ralvirex.premiumapp3.feeddata.GetMyWalletContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.wallets.GooglePayReadyService
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.adapters.PaymentMethodListRecyclerAdapter
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The payment-method list (job P1): the view model's values reach the views through
 * SelectPaymentCallbacks.
 */
class SelectPaymentFragment : BaseBindingFragment<SelectPaymentBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: SelectPaymentViewModel by viewModels()

    /**
     * WalletController is injected through Koin.
     */
    private val walletController: WalletController by inject()

    /**
     * The adapter is assigned in onViewCreated before any observer is registered. A handler that
     * used it earlier would throw.
     */
    private lateinit var adapter: PaymentMethodListRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SelectPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        // Row clicks and swipe actions go straight to the view model through method references.
        // The adapter's UI mode comes from the view model's state at creation time.
        adapter = PaymentMethodListRecyclerAdapter(requireContext(), viewModel::onPaymentMethodClicked, viewModel::onSwipeAction)
        adapter.setUiMode(viewModel.state)
        binding.paymentMethodsList.layoutManager = LinearLayoutManager(requireContext())
        binding.paymentMethodsList.adapter = adapter

        // Google Pay's readiness is asked only when the wallet offers it; Stripe's launcher behind the
        // check takes the view's lifecycle, so it is built here, before the screen starts.
        if (walletController.doesSupport(GetMyWalletContent.Method.GooglePay)) {
            get<GooglePayReadyService>().checkIsReady(this) { viewModel.onGooglePayReady(it) }
        }

        binding.addCardButton.setOnClickListener { viewModel.onAddCardClicked() }
        binding.addPayPalButton.setOnClickListener { viewModel.onAddPayPalClicked() }
        binding.addAccountButton.setOnClickListener { viewModel.onAddAccountClicked() }
        binding.hailToAppConfirm.setText(getString(R.string.select_payment_confirm))
        binding.hailToAppConfirm.setOnClickListener { viewModel.onHailToAppConfirmClicked() }

        with(viewModel) {
            // The eleven streams each get their own index.
            googlePayReadyLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 0))
            hailToAppSelectedPaymentLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 1))
            confirmButtonStateLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 2))
            emptyListLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 3))
            defaultSetLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 4))
            paymentMethodsLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 5))
            addButtonsLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 6))
            titleLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 7))
            loadingLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 8))
            paymentMethodBackLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 9))
            hailToAppUiLiveData.observe(SelectPaymentCallbacks(this@SelectPaymentFragment, 10))
        }
    }

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "SelectPaymentFragment"

        @JvmStatic
        fun onBooleanChanged(fragment: SelectPaymentFragment, isReady: Boolean): Any = fragment.adapter.setGooglePayIsReady(isReady)

        @JvmStatic
        fun onPaymentMethodChanged(fragment: SelectPaymentFragment, paymentMethod: PaymentMethod): Any =
            fragment.adapter.updateHailToAppSelectedPayment(paymentMethod)

        @JvmStatic
        fun onLoadingButtonStateChanged(fragment: SelectPaymentFragment, state: LoadingButton.State): Any =
            fragment.binding.hailToAppConfirm.setState(state)

        @JvmStatic
        fun onSecondBooleanChanged(fragment: SelectPaymentFragment, isEmpty: Boolean): Any = run {
            fragment.binding.selectPaymentEmpty.isVisible = isEmpty
        }

        @JvmStatic
        fun onPaymentMethodsContentChanged(fragment: SelectPaymentFragment, content: GetPaymentMethodsContent): Any =
            fragment.binding.paymentMethodsList.announceForAccessibility(
                fragment.getString(R.string.select_payment_default_set, content.getPaymentName()))

        @JvmStatic
        fun onListChanged(fragment: SelectPaymentFragment, paymentMethods: List<GetPaymentMethodsContent>): Any =
            fragment.adapter.setPaymentMethods(paymentMethods)

        @JvmStatic
        fun onTripleChanged(fragment: SelectPaymentFragment, addButtons: Triple<Boolean, Boolean, Boolean>): Any = run {
            fragment.binding.addCardButton.isVisible = addButtons.first
            fragment.binding.addPayPalButton.isVisible = addButtons.second
            fragment.binding.addAccountButton.isVisible = addButtons.third
        }

        @JvmStatic
        fun onIntegerChanged(fragment: SelectPaymentFragment, title: Int): Any = fragment.binding.selectPaymentTitle.setText(title)

        @JvmStatic
        fun onThirdBooleanChanged(fragment: SelectPaymentFragment, isLoading: Boolean): Any = run {
            fragment.binding.selectPaymentLoading.isVisible = isLoading
        }

        @JvmStatic
        fun onPairChanged(fragment: SelectPaymentFragment, paymentMethodBack: Pair<Int, GetPaymentMethodsContent>): Any =
            fragment.adapter.addPaymentMethodBack(paymentMethodBack.first, paymentMethodBack.second)

        @JvmStatic
        fun onHailToAppUiChanged(fragment: SelectPaymentFragment, hailToAppUi: SelectPaymentViewModel.HailToAppUi): Any = run {
            fragment.binding.hailToAppConfirm.isVisible = hailToAppUi.isVisible
            fragment.adapter.updateHailToAppSelectedPayment(hailToAppUi.selected)
        }
    }
}
