/*
 * Shows a user's payment methods as swipeable cards in a RecyclerView and reports taps, swipes and
 * accessibility actions through two optional callbacks. The adapter keeps its own list plus three
 * pieces of view state: the UI mode, the hail-to-app selected payment and Google Pay readiness.
 * Any setter that changes one of them triggers a rebind. Each bind works out expiry and
 * availability once, then sets up text, clicks, swipe, accessibility, the default marker and
 * colours. Swipe and accessibility actions pass sideMenuListener the row index and an action code
 * (1 default, 2 remove), then remove removable rows locally.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.PaymentMethodState
import com.mikepenz.iconics.utils.colorInt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * nonSideMenuListener receives tapped rows outside side-menu mode; sideMenuListener receives
 * (index, action code, item) from swipes and accessibility actions. Either may be null, and then
 * that event only updates the row locally.
 */
class PaymentMethodListRecyclerAdapter(
    private val context: Context,
    private val nonSideMenuListener: ((GetPaymentMethodsContent) -> Unit)? = null,
    private val sideMenuListener: ((Int, Int, GetPaymentMethodsContent) -> Unit)? = null
) : RecyclerView.Adapter<PaymentMethodListRecyclerAdapter.ViewHolder>(), KoinComponent {
    /**
     * Resolved lazily through Koin the first time setupColours reads the secondary colours.
     */
    private val settingsController: SettingsController by inject()
    /**
     * Only setPaymentMethods and addPaymentMethodBack fill this list; the remove handlers take
     * rows out of it directly.
     */
    private val mPaymentMethods: ArrayList<GetPaymentMethodsContent> = ArrayList()
    /**
     * Stays at BookingConfiguration until setUiMode is called; only setupOnClick reads it, to pick
     * the tap behaviour.
     */
    private var state: PaymentMethodState = PaymentMethodState.BookingConfiguration
    /**
     * A row counts as selected when both its paymentMethodId and its paymentType match this value;
     * null marks no row.
     */
    private var hailToAppSelectedPayment: PaymentMethod? = null
    /**
     * Starts true, so Google Pay rows count as available until setGooglePayIsReady(false) is
     * called.
     */
    private var isGooglePayReady = true

    init {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged, so getUniqueId must
        // differ between items in the list.
        setHasStableIds(true)
    }

    /**
     * True only for the Google Pay row while readiness is false; bind, description and colour code
     * all use it.
     */
    private fun isGooglePayNotReady(paymentMethod: GetPaymentMethodsContent) =
        paymentMethod.isGooglePay && !isGooglePayReady

    fun addPaymentMethodBack(index: Int, paymentMethod: GetPaymentMethodsContent) {
        // An index past the end goes to the end, so a removed last row comes back last. With 3
        // items and index 5 it is inserted at 3; coerceAtLeast(0) turns any negative index into 0.
        val indexToUse = (if (mPaymentMethods.size < index) mPaymentMethods.size else index).coerceAtLeast(0)
        mPaymentMethods.add(indexToUse, paymentMethod)
        notifyItemInserted(indexToUse)
    }

    override fun getItemCount(): Int {
        return mPaymentMethods.count()
    }

    override fun getItemId(position: Int): Long {
        return if (position >= 0) {
            // With stable ids on, a repeated getUniqueId would merge two rows' identity.
            mPaymentMethods[position].getUniqueId().toLong()
        } else {
            -1
        }
    }

    fun setGooglePayIsReady(isReady: Boolean) {
        // Repeating the current value is a no-op, so no rebind happens.
        if (isReady != isGooglePayReady) {
            isGooglePayReady = isReady

            // Only the first Google Pay row is refreshed; if the list has none, indexOfFirst gives
            // -1, takeIf turns that into null and nothing is notified.
            val googlePayId = mPaymentMethods.indexOfFirst { it.isGooglePay }.takeIf { it != -1 }
            googlePayId?.let { notifyItemChanged(it) }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPaymentMethods(paymentMethods: List<GetPaymentMethodsContent>) {
        // ArrayList equality compares elements in order, so a new list with equal items in the
        // same order causes no rebind.
        if (mPaymentMethods == paymentMethods) {
            return
        }
        mPaymentMethods.clear()
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter.
        mPaymentMethods.addAll(paymentMethods)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUiMode(state: PaymentMethodState) {
        // The mode is stored even for an empty list, so rows added later still bind in this mode.
        this.state = state
        if (mPaymentMethods.isEmpty()) {
            return
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateHailToAppSelectedPayment(paymentMethod: PaymentMethod?) {
        // Setting an equal payment again, including null to null, skips the full rebind.
        if (hailToAppSelectedPayment == paymentMethod) return

        hailToAppSelectedPayment = paymentMethod

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against RecyclerView.NO_POSITION (-1), which would otherwise make the list lookup
        // throw.
        if (position < 0) return
        val paymentMethod = mPaymentMethods[position]
        holder.bindViewHolder(paymentMethod)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = PaymentMethodListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(view)
    }

    inner class ViewHolder(private val binding: PaymentMethodListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun setupOnClick(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isPaymentAvailable: Boolean,
        ) {
            // The parameter carries the unavailable flag from bindViewHolder, so an unavailable
            // row is made unclickable and gets no new listener.
            binding.paymentCardSelect.isClickable = !isPaymentAvailable

            if (isPaymentAvailable) return

            // Outside side-menu mode a tap selects the payment; in side-menu mode a tap only opens
            // or closes the swipe row.
            if (state != PaymentMethodState.SideMenu) {
                binding.paymentCardSelect.setOnClickListener { view ->
                    handleContentClick(this@PaymentMethodListRecyclerAdapter, paymentMethod, view)
                }
            } else {
                binding.paymentCardSelect.setOnClickListener { view ->
                    handleSelectToggle(binding, view)
                }
            }
        }

        private fun setupSwipe(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isGooglePay: Boolean,
            isPaymentAvailable: Boolean,
        ) {
            // For an unavailable row swiping is turned off and both swipe backgrounds are hidden;
            // the early return then skips the swipe listener.
            binding.root.isEnabledSwipe = !isPaymentAvailable
            binding.removeBackground.isVisible = !isPaymentAvailable
            binding.defaultBackground.isVisible = !isPaymentAvailable

            if (isPaymentAvailable) return

            binding.root.setOnActionsListener { direction ->
                handleSwipeAction(this@PaymentMethodListRecyclerAdapter, paymentMethod, binding, direction)
            }

            // The right swipe action is turned off for the same three kinds of row that cannot be
            // removed.
            binding.root.setRightEnabled(
                !paymentMethod.isCash && !paymentMethod.isBusinessAccount && !isGooglePay
            )

            // Cash, business accounts and Google Pay cannot be removed
            binding.removeBackground.isEnabled = !paymentMethod.isCash && !paymentMethod.isBusinessAccount && !isGooglePay
        }


        /**
         * Runs after setupSwipe: it decides the left swipe (make default), and a row that is
         * already default cannot be swiped that way.
         */
        private fun setupDefault(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent
        ) {
            if (paymentMethod.isDefault == true) {
                // Default operations
                binding.paymentDefault.isVisible = true
                binding.root.setLeftEnabled(false)
                binding.defaultBtn.icon?.icon = RalvirexIcons.Icon.aci_star
            } else {
                // Non Default Operations
                binding.root.setLeftEnabled(true)
                binding.paymentDefault.isVisible = false
                binding.defaultBtn.icon?.icon = RalvirexIcons.Icon.aci_star_outline
            }
        }

        private fun setupAccessibilityAction(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent
        ) {
            // Two custom accessibility actions repeat the swipe actions: remove uses code 2 and
            // set-default uses code 1.
            ViewCompat.addAccessibilityAction(
                binding.root,
                context.getText(R.string.acc_remove_payment)
            ) { view, arguments ->
                handleAccessibilityRemove(
                    this@PaymentMethodListRecyclerAdapter,
                    paymentMethod,
                    binding,
                    view,
                    arguments
                )
            }

            ViewCompat.addAccessibilityAction(
                binding.root,
                context.getText(R.string.acc_set_as_default_payment)
            ) { view, arguments ->
                handleAccessibilitySetDefault(
                    this@PaymentMethodListRecyclerAdapter,
                    paymentMethod,
                    binding,
                    view,
                    arguments
                )
            }

            // Builds the spoken label from the payment type; INVALID leaves it empty, so the
            // announcement is just the acc_payment_method template with a blank argument.
            var paymentDescription = ""
            when (paymentMethod.paymentType) {
                PaymentMethod.PaymentType.CASH -> paymentDescription =
                    context.getString(R.string.acc_payment_method_cash)

                PaymentMethod.PaymentType.PURSE_ACCOUNT -> paymentDescription =
                    context.getString(R.string.acc_payment_method_purse_account)

                PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> paymentDescription =
                    context.getString(R.string.acc_payment_method_travel_account)

                PaymentMethod.PaymentType.GOOGLE_PAY -> paymentDescription =
                    context.getString(R.string.google_pay_title)

                PaymentMethod.PaymentType.CREDIT_CARD -> {
                    val cardStr = context.getString(R.string.select_payment_card_label)
                    val cardNum =
                        paymentMethod.creditCardData?.creditCardLastFour
                    // The spoken suffix uses paymentMethod.isExpired only, unlike the displayed
                    // expiry icon, which also checks expiry by end of journey.
                    val expiredStr = if (paymentMethod.isExpired) {
                        context.getString(R.string.card_expired)
                    } else {
                        ""
                    }
                    // For example, the card label, then the last four digits, then the expired
                    // text; a card that is not expired ends with a trailing space.
                    paymentDescription = "$cardStr $cardNum $expiredStr"
                }

                PaymentMethod.PaymentType.PAYPAL -> paymentDescription =
                    context.getString(R.string.paypal_title)

                PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> paymentDescription =
                    context.getString(R.string.acc_payment_method_personal_account)

                PaymentMethod.PaymentType.APPLE_PAY -> paymentDescription =
                    context.getString(R.string.apple_pay_title)

                PaymentMethod.PaymentType.INVALID -> {}
            }
            binding.paymentCard.contentDescription =
                context.getString(R.string.acc_payment_method, paymentDescription)

            // The tap target gets the same description as the card, so both announce the payment
            // the same way.
            binding.paymentCardSelect.contentDescription =
                context.getString(R.string.acc_payment_method, paymentDescription)
        }

        private fun setupPayment(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isGooglePay: Boolean,
            isExpiredCard: Boolean,
            isPaymentAvailable: Boolean,
        ) {
            binding.paymentCardDescription.isVisible = true
            // The first match wins: a Google Pay row that is not ready says "not set up" even
            // though it is also unavailable; other unavailable rows say "not available for this
            // booking".
            binding.paymentCardDescription.text =
                when {
                    isGooglePayNotReady(paymentMethod) -> {
                        context.getString(R.string.google_pay_not_setup)
                    }
                    isPaymentAvailable -> {
                        context.getString(R.string.not_available_for_this_booking)
                    }
                    else -> paymentMethod.getPaymentDescription()
                }
            binding.paymentCardTitle.text = paymentMethod.getPaymentName()
            binding.paymentImgExpiredCard.isVisible = isExpiredCard
            // Google Pay uses its own drawable in a separate ImageView. The generic icon is made
            // INVISIBLE rather than GONE, so it still takes up its space.
            if (isGooglePay) {
                binding.paymentCardListGooglePayIcon.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_google_pay)
                )
                binding.paymentCardListPaymentIcon.visibility = View.INVISIBLE
                binding.paymentCardListGooglePayIcon.isVisible = true
            } else {
                // Every other type takes its icon from PaymentUtility based on the payment method.
                binding.paymentCardListPaymentIcon.icon?.icon =
                    PaymentUtility.getPaymentMethodIcon(
                        paymentMethod
                    )
                binding.paymentCardListPaymentIcon.isVisible = true
                binding.paymentCardListGooglePayIcon.isVisible = false
            }
        }

        private fun setupColours(
            binding: PaymentMethodListItemBinding,
            paymentMethod: GetPaymentMethodsContent,
            isExpiredCard: Boolean,
            isPaymentAvailable: Boolean
        ) {
            val isPaypalPayment = paymentMethod.isPayPal
            val isAccount = paymentMethod.isAccount
            val headerColor: Int
            val bodyColor: Int
            // Account and PayPal cards use white text
            if (isAccount || isPaypalPayment) {
                headerColor = ContextCompat.getColor(context, R.color.white)
                bodyColor = ContextCompat.getColor(context, R.color.white)
            } else {
                if (isExpiredCard || isGooglePayNotReady(paymentMethod)) {
                    headerColor = ContextCompat.getColor(context, R.color.text_header)
                    bodyColor = ContextCompat.getColor(context, R.color.red)
                } else {
                    headerColor = ContextCompat.getColor(context, R.color.text_header)
                    bodyColor = ContextCompat.getColor(context, R.color.text_body)
                }
            }

            // Unavailable rows are drawn at half opacity. This is set before the selected-row
            // check, so it also applies to the selected row.
            binding.paymentCard.alpha = if (isPaymentAvailable) 0.5F else 1.0F

            // When the row matches the hail-to-app selection, the selected palette replaces
            // everything below. The default-background tint and default button colour are then not
            // set on this path.
            if (hailToAppSelectedPayment?.paymentMethodId == paymentMethod.paymentMethodId && hailToAppSelectedPayment?.paymentType == paymentMethod.paymentType) {
                setupHailToAppSelectedColour(binding, isPaypalPayment)
                return
            }

            // Account rows use the account colour; every other row, PayPal included, uses the card
            // background, which the PayPal overlay below covers.
            val colour =
                ContextCompat.getColor(context, if (isAccount) R.color.account_colour else R.color.card_background)

            binding.paypalCardBackground.isVisible = isPaypalPayment

            val background = binding.defaultBackground.background
            // The swipe background is tinted with the secondary colour from settings; SRC_IN keeps
            // the drawable's shape and replaces its colour.
            background.colorFilter =
                PorterDuffColorFilter(settingsController.secondaryColour, PorterDuff.Mode.SRC_IN)
            binding.defaultBackground.background = background

            binding.defaultBtn.icon?.colorInt = settingsController.secondaryContrastColour

            binding.paymentCardTitle.setTextColor(headerColor)
            binding.paymentCardDescription.setTextColor(bodyColor)
            binding.paymentCardDivider.setBackgroundColor(headerColor)
            binding.paymentCardListPaymentIcon.icon?.colorInt = headerColor
            binding.paymentDefault.icon?.colorInt = headerColor
            binding.paymentCard.setCardBackgroundColor(colour)
        }

        private fun setupHailToAppSelectedColour(
            binding: PaymentMethodListItemBinding,
            isPaymentPaypal: Boolean
        ) {
            // In the selected palette every text, divider and icon colour is white on the default
            // colour, whatever the payment type.
            val defaultColor = ContextCompat.getColor(context, R.color.white)

            binding.paymentCard.setCardBackgroundColor(
                ContextCompat.getColor(context, R.color.default_colour)
            )
            binding.paymentCardTitle.setTextColor(defaultColor)
            binding.paymentCardDescription.setTextColor(defaultColor)
            binding.paymentCardDivider.setBackgroundColor(defaultColor)
            binding.paymentCardListPaymentIcon.icon?.colorInt = defaultColor
            binding.paymentDefault.icon?.colorInt = defaultColor
            binding.paypalCardBackground.isVisible = isPaymentPaypal
            // This replaces the Google Pay drawable that setupPayment set, which works only
            // because setupColours runs after setupPayment.
            binding.paymentCardListGooglePayIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_google_pay_white
                )
            )
        }


        @SuppressLint("SetTextI18n")
        fun bindViewHolder(paymentMethod: GetPaymentMethodsContent) = with(binding) {
            val isGooglePay = paymentMethod.isGooglePay
            val creditCardData = paymentMethod.creditCardData
            // A row is expired only if it is a card with card data and that data is either expired
            // already or expires by the end of the journey, measured from
            // BookingController.pickupDate. A missing creditCardData makes both checks false.
            val isExpiredCard = paymentMethod.isCard && (creditCardData?.isExpired == true ||
                    creditCardData?.isExpiredByEndOfJourney(BookingController.pickupDate) == true)
            // A row is unavailable when BookingController excludes its type or it is Google Pay
            // while Google Pay is not ready. This single flag drives the description, clicks,
            // swipe and dimming.
            val isPaymentUnavailable =
                BookingController.isPaymentTypeUnavailable(paymentMethod.paymentType) || isGooglePayNotReady(
                    paymentMethod
                )

            // The order matters: setupColours runs last and may replace the text colours and
            // Google Pay icon set by earlier steps.
            setupPayment(this, paymentMethod, isGooglePay, isExpiredCard, isPaymentUnavailable)
            setupOnClick(this, paymentMethod, isPaymentUnavailable)
            setupSwipe(this, paymentMethod, isGooglePay, isPaymentUnavailable)
            setupAccessibilityAction(this, paymentMethod)
            setupDefault(this, paymentMethod)
            setupColours(this, paymentMethod, isExpiredCard, isPaymentUnavailable)
        }

        private fun handleContentClick(
            adapter: PaymentMethodListRecyclerAdapter,
            content: GetPaymentMethodsContent,
            view: View
        ) {
            // The view argument is not used; only the tapped item is passed on.
            adapter.nonSideMenuListener?.invoke(content)
        }

        private fun handleSelectToggle(binding: PaymentMethodListItemBinding, view: View) {
            // A tap on a closed row plays the wobble; a tap on an open row closes it.
            if (binding.root.isClosed()) {
                binding.root.wobble()
            } else {
                binding.root.close()
            }
        }

        private fun handleAccessibilitySetDefault(
            adapter: PaymentMethodListRecyclerAdapter,
            content: GetPaymentMethodsContent,
            binding: PaymentMethodListItemBinding,
            view: View,
            arguments: AccessibilityViewCommand.CommandArguments?
        ): Boolean {
            // The index is looked up at action time instead of being captured at bind, so it
            // reflects earlier removals. indexOf uses equals, so equal items resolve to the first
            // match.
            val index = adapter.mPaymentMethods.indexOf(content)
            // Action code 1 matches the set-default swipe direction, so the listener handles both
            // sources the same way.
            adapter.sideMenuListener?.invoke(index, 1, content)
            binding.root.close()
            return true
        }

        private fun handleAccessibilityRemove(
            adapter: PaymentMethodListRecyclerAdapter,
            content: GetPaymentMethodsContent,
            binding: PaymentMethodListItemBinding,
            view: View,
            arguments: AccessibilityViewCommand.CommandArguments?
        ): Boolean {
            val index = adapter.mPaymentMethods.indexOf(content)
            // The listener is called before any local removal, so the index it receives is still
            // the row's position. That is the index addPaymentMethodBack expects for putting the
            // row back.
            adapter.sideMenuListener?.invoke(index, 2, content)

            when (content.paymentType) {
                // These types are never removed locally; the row only closes, matching the
                // disabled right swipe in setupSwipe.
                PaymentMethod.PaymentType.CASH,
                PaymentMethod.PaymentType.PURSE_ACCOUNT,
                PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
                PaymentMethod.PaymentType.GOOGLE_PAY -> {
                    binding.root.close()
                }

                PaymentMethod.PaymentType.CREDIT_CARD,
                PaymentMethod.PaymentType.PAYPAL,
                PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> {
                    // Removing from the list before notifyItemRemoved keeps the adapter count
                    // consistent with the notification.
                    adapter.mPaymentMethods.remove(content)
                    adapter.notifyItemRemoved(index)
                }

                else -> {}
            }
            return true
        }

        // Direction 1 sets the payment as default, direction 2 removes it
        private fun handleSwipeAction(
            adapter: PaymentMethodListRecyclerAdapter,
            content: GetPaymentMethodsContent,
            binding: PaymentMethodListItemBinding,
            direction: Int
        ) {
            // As in the accessibility handlers, the listener gets the position before anything is
            // removed.
            val index = adapter.mPaymentMethods.indexOf(content)
            adapter.sideMenuListener?.invoke(index, direction, content)

            // Codes other than 1 and 2 still reach the listener but change nothing in the row.
            when (direction) {
                1 -> {
                    binding.root.close()
                }

                2 -> {
                    // Whether a removal happens depends on the payment type, not on the direction
                    // alone. A cash row swiped with code 2, for example, only closes.
                    when (content.paymentType) {
                        PaymentMethod.PaymentType.CASH,
                        PaymentMethod.PaymentType.PURSE_ACCOUNT,
                        PaymentMethod.PaymentType.TRAVEL_ACCOUNT,
                        PaymentMethod.PaymentType.GOOGLE_PAY -> {
                            binding.root.close()
                        }

                        PaymentMethod.PaymentType.CREDIT_CARD,
                        PaymentMethod.PaymentType.PAYPAL,
                        PaymentMethod.PaymentType.PERSONAL_ACCOUNT -> {
                            adapter.mPaymentMethods.remove(content)
                            // notifyItemRemoved animates the row out without a full rebind, so the
                            // other rows keep their swipe state.
                            adapter.notifyItemRemoved(index)
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }
}
