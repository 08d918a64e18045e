/*
 * Shows a loyalty card's transaction history in a RecyclerView, with a header at position 0, one
 * row per transaction, and an optional loading or retry footer at the end. The backing list starts
 * with a placeholder entry so that list indices match adapter positions. The footer is not stored
 * in the list; it exists only as two flags and takes the slot at index size. The balance,
 * threshold and scheme setters only store values that the header holders read when they bind, so
 * they must be set before the header is bound or rebound. Header stars play a colour-tinted Lottie
 * burst once each time playAnimation is switched on, and rows fall in only the first time their id
 * is seen.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RewardsProgressItemBinding
import com.ralvirex.premiumapp3.databinding.RewardsRetryItemBinding
import com.ralvirex.premiumapp3.databinding.RewardsSuccessHeaderBinding
import com.ralvirex.premiumapp3.databinding.RewardsThresholdHeaderBinding
import com.ralvirex.premiumapp3.databinding.RewardsTransactionsItemBinding
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyTransactionsResult
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.dateFormat
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.utils.FormatUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.mikepenz.iconics.utils.colorInt
import java.math.BigDecimal
import java.util.Objects
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Clicks on the header's "find out how" link and on the retry button are forwarded to
 * rewardFragment. All other state is pushed in through the setters and the add and remove methods.
 */
class LoyaltyCardTransactionsRecyclerAdapter(private val rewardFragment : RewardRecyclerListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    /**
     * The three gradient bitmaps are built once when the adapter is constructed and shared by both
     * header kinds, so rebinding a header does not redraw them.
     */
    private val starsGradientBitmap =
        ImageController.addRewardsGradient(ImageController.getBitmapFromDrawableResource(
            ApplicationInstance.context,
            R.drawable.ic_gift_stars), ImageController.RewardGraphic.STARS)

    private val giftGradientBitmap =
        ImageController.addRewardsGradient(ImageController.getBitmapFromDrawableResource(
            ApplicationInstance.context,
            R.drawable.ic_gift), ImageController.RewardGraphic.GIFT)

    private val lineGradientBitmap =
        ImageController.addRewardsGradient(ImageController.getBitmapFromDrawableResource(
            ApplicationInstance.context,
            R.drawable.ic_rewards_line), ImageController.RewardGraphic.LINE)

    private val settingsController by inject<SettingsController>()
    /**
     * One-shot flag read by setUpStarsAnimation, which clears it after starting the stars, so the
     * burst runs again only after setPlayAnimation(true).
     */
    private var playAnimation = false
    private var balance : BigDecimal = BigDecimal.ZERO
    private var rewardBalance : BigDecimal = BigDecimal.ZERO
    /**
     * Position 0 shows the threshold header whenever threshold differs from rewardPerUnit under
     * BigDecimal equality; with both at their ZERO defaults the success header is chosen.
     */
    private var threshold : BigDecimal = BigDecimal.ZERO
    private var rewardPerUnit : BigDecimal = BigDecimal.ZERO
    private var isCashScheme = false

    companion object {
        private const val HEADER = 0
        private const val ITEM = 1
        private const val LOADING = 2
        private const val RETRY = 3
        private const val THRESHOLD_HEADER = 4
    }

    /**
     * Only the adapter changes these flags. While either is set, getItemCount adds one slot after
     * the last list entry, and if both are set that slot shows the loading footer.
     */
    var isLoadingFooterAdded = false
        private set
    private var isRetryFooterAdded = false

    /**
     * Ids of rows that have already animated. It is never cleared, so a row scrolled back into
     * view, or a row re-added with an equal hash, does not fall in again.
     */
    private val animatedSet = HashSet<Long>()
    private val transactionsList = ArrayList<GetLoyaltyTransactionsResult.Transactions>()

    init {
        // Placeholder entry occupying the header position
        this.transactionsList.add(GetLoyaltyTransactionsResult.Transactions())
    }

    /**
     * True makes the threshold header format reward balance and threshold as currency; false
     * formats them as points.
     */
    fun setSchemeType(schemeType: Boolean) {
        isCashScheme = schemeType
    }

    fun setRewardBalance(rewardBalance: BigDecimal) {
        this.rewardBalance = rewardBalance
    }

    fun setThreshold(threshold: BigDecimal) {
        this.threshold = threshold
    }

    fun setRewardPerUnit(rewardPerUnit: BigDecimal) {
        this.rewardPerUnit = rewardPerUnit
    }

    fun setBalance(balance: BigDecimal) {
        this.balance = balance
    }

    /**
     * The id comes from getItemId, so the check works without stable ids being enabled, and two
     * transactions with equal hashes share one entry.
     */
    private fun animate(holder: RecyclerView.ViewHolder, position: Int) {
        val itemId = getItemId(position)
        if (!this.animatedSet.contains(itemId)) {
            this.animatedSet.add(itemId)
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(ApplicationInstance.context, R.anim.item_animation_fall_down))
        }
    }

    private fun animateLoadingFooterIn(holder: RecyclerView.ViewHolder) {
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(ApplicationInstance.context, R.anim.item_animation_fall_down))
    }

    private fun animateRetryFooterIn(holder: RecyclerView.ViewHolder) {
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(ApplicationInstance.context, R.anim.item_animation_scale_fade_in))
    }

    /**
     * Appends after any existing rows. With a footer showing, the new row takes index size - 1 and
     * the footer moves down one slot.
     */
    fun add(transaction : GetLoyaltyTransactionsResult.Transactions) {
        transactionsList.add(transaction)
        notifyItemInserted(transactionsList.size - 1)
    }

    /**
     * positionStart is taken before the add: with the placeholder and four rows (size 5), adding
     * three notifies positions 5 to 7.
     */
    fun addAll(transactions : List<GetLoyaltyTransactionsResult.Transactions>) {
        val positionStart = transactionsList.size
        val itemCount = transactions.size
        transactionsList.addAll(transactions)
        notifyItemRangeInserted(positionStart, itemCount)
    }

    /**
     * Nothing is added to the list; the notified position is transactionsList.size, which is
     * exactly the slot getItemViewType reports as the footer.
     */
    fun addLoadingFooter() {
        isLoadingFooterAdded = true
        notifyItemInserted(transactionsList.size)
    }

    fun addRetryFooter() {
        isRetryFooterAdded = true
        notifyItemInserted(transactionsList.size)
    }

    /**
     * Example: the placeholder plus ten transactions gives size 11 and 11 items, or 12 with a
     * footer.
     */
    override fun getItemCount(): Int {
        return if (isLoadingFooterAdded || isRetryFooterAdded) {
            transactionsList.size + 1
        } else {
            transactionsList.size
        }
    }

    /**
     * Objects.hash over one value gives 31 plus that value's hashCode, so ids follow the
     * transaction's hashCode rather than its position.
     */
    override fun getItemId(position: Int): Long {
        return Objects.hash(transactionsList[position]).toLong()
    }

    /**
     * With size 11 and the loading flag set, position 11 maps to LOADING; every position from 1 to
     * size - 1 is an ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> if (threshold != rewardPerUnit) THRESHOLD_HEADER else HEADER
            transactionsList.size -> if (isLoadingFooterAdded) LOADING else if (isRetryFooterAdded) RETRY else ITEM
            else -> ITEM
        }
    }

    fun getPlayAnimation(): Boolean {
        return playAnimation
    }

    fun setPlayAnimation(playAnimation: Boolean) {
        this.playAnimation = playAnimation
    }

    /**
     * The header placeholder counts toward itemCount, so this stays false while the placeholder is
     * in the list.
     */
    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    /**
     * Transaction rows index transactionsList directly with the adapter position, which works
     * because index 0 holds the header placeholder; headers and footers read no list entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuccessHeaderViewHolder) {
            holder.bind()
        } else if (holder is ThresholdHeaderViewHolder) {
            holder.bind()
        } else if (holder is TransactionsViewHolder) {
            val transactionHolder = holder as TransactionsViewHolder
            val transaction = transactionsList[position]
            transactionHolder.bind(transaction)
            animate(holder, position)
        } else if (holder is LoadingViewHolder) {
            holder.bind()
            animateLoadingFooterIn(holder)
        } else if (holder is RetryViewHolder) {
            holder.bind()
            animateRetryFooterIn(holder)
        }
    }

    /**
     * RETRY falls through to the else branch, so any unmatched view type also gets a retry holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER, THRESHOLD_HEADER -> {
                // BigDecimal != compares scale as well as value, so 1.0 and 1.00 count as
                // different and pick the threshold header. Each kind has its own view type, so a
                // header bound again after the setters is inflated in the kind they now pick.
                if (this.threshold != this.rewardPerUnit) {
                    val binding = RewardsThresholdHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    ThresholdHeaderViewHolder(binding)
                } else {
                    val binding = RewardsSuccessHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    SuccessHeaderViewHolder(binding)
                }
            }
            ITEM -> {
                val binding = RewardsTransactionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TransactionsViewHolder(binding)
            }
            LOADING -> {
                val binding = RewardsProgressItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingViewHolder(binding)
            }
            else -> {
                val binding = RewardsRetryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RetryViewHolder(binding)
            }
        }
    }

    /**
     * Looks the entry up by equality, removes only the first match, and does nothing when there is
     * no match.
     */
    fun remove(transaction: GetLoyaltyTransactionsResult.Transactions) {
        val position = transactionsList.indexOf(transaction)
        if (position > -1) {
            transactionsList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Notifies the slot at transactionsList.size, which is where the footer was, since the list
     * itself is unchanged.
     */
    fun removeLoadingFooter() {
        isLoadingFooterAdded = false

        val position = transactionsList.size
        notifyItemRemoved(position)
    }

    fun removeRetryFooter() {
        isRetryFooterAdded = false

        val position = transactionsList.size
        notifyItemRemoved(position)
    }

    class LoadingViewHolder(private val binding: RewardsProgressItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Restarts the progress view on every bind, including when a recycled holder is reused.
         */
        fun bind() {
            binding.progress.start()
        }
    }

    inner class RetryViewHolder(private val binding: RewardsRetryItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // The drawable is wrapped so the tint can be applied through DrawableCompat, then set
            // as the button's top compound drawable. The !! throws if the resource cannot be
            // loaded.
            val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(binding.rewardsRetryItemButton.context, R.drawable.ic_retry_arrows)!!)
            DrawableCompat.setTint(drawable, settingsController.loyaltyColour)
            binding.rewardsRetryItemButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
            binding.rewardsRetryItemButton.setTextColor(settingsController.loyaltyColour)
            // The listener is replaced on each bind and passes the button itself to onRetryClick.
            binding.rewardsRetryItemButton.setOnClickListener {
                rewardFragment.onRetryClick(binding.rewardsRetryItemButton)
            }
        }
    }

    inner class SuccessHeaderViewHolder(private val binding: RewardsSuccessHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.rewardsSuccessGiftStars.setImageBitmap(starsGradientBitmap)
            binding.rewardsSuccessGiftImage.setImageBitmap(giftGradientBitmap)
            binding.rewardsSuccessLine.setImageBitmap(lineGradientBitmap)
            // The success header shows only the balance, formatted in the default currency; it
            // does not read rewardBalance or threshold.
            binding.rewardsSuccessBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
            binding.rewardsSuccessDateIcon.icon?.colorInt = settingsController.loyaltyColour
            binding.rewardsSuccessBalanceIcon.icon?.colorInt = settingsController.loyaltyColour
            binding.rewardsSuccessAmountIcon.icon?.colorInt = settingsController.loyaltyColour
            binding.rewardsSuccessFindOutHow.setOnClickListener { rewardFragment.onShowInfoClick() }
            // Plays the star burst only if playAnimation is still set; otherwise nothing is
            // animated.
            setUpStarsAnimation(binding.rewardsSuccessAnimation, binding.rewardsSuccessGiftStars)
        }
    }

    inner class ThresholdHeaderViewHolder(private val binding: RewardsThresholdHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            val rounded = ImageController.getRewardsGradientDrawable(0f)
            val radius = ApplicationInstance.context.resources.getDimensionPixelSize(R.dimen.rewards_card_outer_radius).toFloat()

            // In GradientDrawable order (top-left, top-right, bottom-right, bottom-left, each as x
            // then y), only the bottom-right corner is rounded, using the card's outer radius in
            // pixels.
            rounded.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, 0f, 0f)
            binding.rewardsThresholdGiftStars.setImageBitmap(starsGradientBitmap)
            binding.rewardsThresholdGiftImage.setImageBitmap(giftGradientBitmap)
            binding.rewardsThresholdLine.setImageBitmap(lineGradientBitmap)
            binding.rewardsThresholdLine.background = ImageController.getRewardsGradientDrawable(0f)
            binding.rewardsThresholdSpendableCard.background = rounded
            binding.rewardsThresholdDateIcon.icon?.colorInt = settingsController.loyaltyColour
            binding.rewardsThresholdBalanceIcon.icon?.colorInt = settingsController.loyaltyColour
            binding.rewardsThresholdAmountIcon.icon?.colorInt = settingsController.loyaltyColour
            binding.rewardsThresholdFindOutHow.setOnClickListener { rewardFragment.onShowInfoClick() }
            binding.rewardsThresholdSpendableTitle.setTextColor(settingsController.loyaltyContrastColour)
            binding.rewardsThresholdSpendableValue.setTextColor(settingsController.loyaltyContrastColour)
            // The spendable card always shows balance as currency, whatever the scheme type.
            binding.rewardsThresholdSpendableValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, balance)
            // Example: with a threshold of 500, a cash scheme shows it through getFormattedPrice
            // in the default currency, while a points scheme passes the same 500 to formatPoints.
            if (isCashScheme) {
                binding.rewardsThresholdBalanceValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, rewardBalance)
                binding.rewardsThresholdValue.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, threshold)
            } else {
                binding.rewardsThresholdBalanceValue.text = FormatUtility.formatPoints(rewardBalance)
                binding.rewardsThresholdValue.text = FormatUtility.formatPoints(threshold)
            }
            setUpStarsAnimation(binding.rewardsThresholdAnimation, binding.rewardsThresholdGiftStars)
        }
    }

    inner class TransactionsViewHolder(private val binding: RewardsTransactionsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(entry: GetLoyaltyTransactionsResult.Transactions) {
            // If toCalendar gives null, the safe call sets the date text to null, which leaves the
            // view empty.
            binding.rewardsTransactionsDate.text = entry.serverTime.toCalendar()?.dateFormat()
            // A missing amount is shown as zero in the default currency.
            binding.rewardsTransactionsAmount.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, entry.amount ?: BigDecimal.ZERO)
            binding.rewardsTransactionsBalance.text = PaymentUtility.getFormattedPrice(settingsController.defaultCurrency, entry.balance)
        }
    }

    /**
     * Cycles three colours by index starting at 1: 1 gives loyaltyColour3, 2 gives loyaltyColour2,
     * 3 gives loyaltyColour1, and 4 starts over at loyaltyColour3.
     */
    private fun getElementColour(index : Int): Int {
        val colour : Int = when ((index - 1) % 3) {
            0 -> settingsController.loyaltyColour3
            1 -> settingsController.loyaltyColour2
            else -> settingsController.loyaltyColour1
        }

        return colour
    }

    /**
     * The flag is cleared before anything else, so a header bound again later skips the whole
     * sequence until setPlayAnimation(true) is called.
     */
    internal fun setUpStarsAnimation(animation : LottieAnimationView, stars : ImageView) {
        if (this@LoyaltyCardTransactionsRecyclerAdapter.playAnimation) {
            this@LoyaltyCardTransactionsRecyclerAdapter.playAnimation = false
            // The stars start fully transparent and fade linearly to opaque over 750 ms after a
            // 250 ms delay, so they appear a quarter second after the burst starts.
            stars.alpha = 0f;

            val starsAlpha = ObjectAnimator.ofFloat(stars, View.ALPHA, 0f, 1f)
            starsAlpha.interpolator = LinearInterpolator()
            starsAlpha.startDelay = 250
            starsAlpha.duration = 750
            starsAlpha.start()

            // Recolours the fill of the layers "Star 1" to "Star 23" and then "Circle 1" to
            // "Circle 17" by key path. Colours follow getElementColour, so neighbouring numbers
            // get different colours.
            for (i in 1..23) {
                animation.addValueCallback(KeyPath("Star ".plus(i), "Polystar 1", "Fill 1"), LottieProperty.COLOR,
                    ColourCallback((getElementColour(i))))
            }

            for (i in 1..17) {
                animation.addValueCallback(KeyPath("Circle ".plus(i), "Ellipse 1", "Fill 1"), LottieProperty.COLOR,
                    ColourCallback((getElementColour(i))))
            }

            // The view is made visible only after play is called, and the animator listener is
            // attached last.
            animation.playAnimation()
            animation.visibility = View.VISIBLE
            animation.addAnimatorListener(LottieAnimationListener(animation))
        }
    }
}
