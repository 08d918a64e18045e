/*
 * Shows the loyalty card and its transactions. The first page is requested through
 * LoyaltyController and handled from EventBus success and error events, which are posted to the
 * main thread before any view is touched. Later pages are fetched directly with
 * GetLoyaltyTransactions, each request carrying lastDate, the oldest serverTime added so far. The
 * flags isLoading, isLastPage and isError are shared by both load paths and by the
 * PaginationScrollListener, which reads them to decide whether to ask for more. The fragment is
 * the adapter's RewardRecyclerListener for retry and info clicks.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RewardsBinding
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions
import com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache
import com.ralvirex.premiumapp3.feeddata.GetLoyaltyTransactionsResult
import com.ralvirex.premiumapp3.services.LoyaltyController
import com.ralvirex.premiumapp3.services.data.GetLoyaltyTransactionsRequest
import com.ralvirex.premiumapp3.ui.adapters.LoyaltyCardTransactionsRecyclerAdapter
import com.ralvirex.premiumapp3.ui.adapters.PaginationScrollListener
import com.ralvirex.premiumapp3.ui.adapters.RewardRecyclerListener
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The loyalty card: balance or progress to the reward threshold, and the transactions, a page at
 * a time (GetLoyaltyTransactions from the date of the last one shown).
 */
class RewardsFragment : BaseBindingFragment<RewardsBinding>(), RewardRecyclerListener {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Null whenever no view exists, so posted work that runs after the view is gone returns early
     * instead of throwing.
     */
    private val bindingOrNull: RewardsBinding?
        get() = _binding

    /**
     * Nullable so that loadPage and the result handlers can return early when no list has been set
     * up.
     */
    private var adapter: LoyaltyCardTransactionsRecyclerAdapter? = null
    /**
     * True from the start of a request until its result is handled; the scroll listener reads it.
     */
    private var isLoading = false
    /**
     * Set when a page adds no older transaction. Nothing in this class sets it back to false, not
     * even load or retry.
     */
    private var isLastPage = false
    /**
     * Set by a failed page or first load, and cleared by load and onRetryClick.
     */
    private var isError = false
    /**
     * The oldest serverTime among added transactions. When null, the next filter keeps everything
     * and the next request carries no date.
     */
    private var lastDate: java.util.Date? = null

    /**
     * Bound to the main looper, so event handlers can move their view work onto the UI thread.
     */
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RewardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        val layoutManager = LinearLayoutManager(requireContext())
        val adapter = LoyaltyCardTransactionsRecyclerAdapter(this)
        this.adapter = adapter
        with(binding) {
            rewardsList.layoutManager = layoutManager
            rewardsList.adapter = adapter
            // The listener reads the flags through these overrides each time, so the current
            // values of the fields apply.
            rewardsList.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
                override fun isLastPage() = this@RewardsFragment.isLastPage
                override fun isLoading() = this@RewardsFragment.isLoading
                override fun isErrorState() = isError
                override fun loadMoreItems() = loadPage()
            })
            rewardsErrorRetry.setOnClickListener { load() }
            // The list starts transparent; showTransactions fades it in once the first page
            // arrives.
            rewardsList.alpha = 0f
        }
        load()
    }

    private fun load() {
        isLoading = true
        isError = false
        binding.rewardsError.visibility = View.GONE
        // Progress is reset to opaque and visible because showError's fade may have left it at
        // alpha 0 and GONE.
        binding.rewardsProgress.alpha = 1f
        binding.rewardsProgress.visibility = View.VISIBLE
        binding.rewardsProgress.start()
        // Read afresh: trips completed since the last read have earned points.
        CheckGetLoyaltyTransactionsCache.clear()
        // Nothing is returned here. isLoading goes back to false only in the success and error
        // event handlers of this fragment.
        LoyaltyController.getLoyaltyCardTransactions()
    }

    /** The next page: transactions older than the last one shown. */
    private fun loadPage() {
        // Before the adapter exists no request is made and the flags are left unchanged.
        val adapter = adapter ?: return
        isLoading = true
        // The footer stays in the list until the response is handled below.
        adapter.addLoadingFooter()
        GetLoyaltyTransactions.perform(GetLoyaltyTransactionsRequest(lastDate)) { response ->
            view?.post {
                isLoading = false
                adapter.removeLoadingFooter()
                val payload = response?.payload
                // A null response, an unsuccessful one or a missing payload all lead to the retry
                // footer. A null transaction list counts as empty and ends paging.
                if (response != null && response.isSuccess() && payload != null) {
                    addTransactions(payload.transactions.orEmpty())
                } else {
                    isError = true
                    adapter.addRetryFooter()
                }
            }
        }
    }

    private fun addTransactions(transactions: List<GetLoyaltyTransactionsResult.Transactions>) {
        // Keeps only items strictly older than lastDate, which drops repeats of the boundary item
        // and items without a serverTime. When lastDate is null, every item is kept. Example: with
        // lastDate 10:00 and items at 10:00 and 09:30, only 09:30 remains.
        val fresh = transactions.filter { lastDate == null || (it.serverTime?.before(lastDate) == true) }
        if (fresh.isEmpty()) {
            isLastPage = true
            return
        }
        adapter?.addAll(fresh)
        // Uses the minimum of the non-null times. If no fresh item has a serverTime, lastDate
        // becomes null.
        lastDate = fresh.mapNotNull { it.serverTime }.minOrNull()
    }

    override fun onRetryClick(view: View) {
        // Clears the error so the scroll listener may page again, then swaps the retry footer for
        // a new request.
        isError = false
        adapter?.removeRetryFooter()
        loadPage()
    }

    override fun onShowInfoClick() {
        // The dialog is requested as an event, with a single OK button.
        EVENT_UI_SHOW_MESSAGE_DIALOG(
            title = R.string.rewards_info_title,
            message = R.string.rewards_info_message,
            okButton = R.string.ok,
            style = CustomMessageDialogFragment.DialogStyle.ONE_BUTTON,
        )
    }

    // The handlers may be called on the poster's thread, so the views are touched on the main one.
    @Subscribe
    fun handleEventInset(@Suppress("UNUSED_PARAMETER") event: EVENT_INSETS) {
        // Padding is applied only when a binding still exists at the moment the posted work runs.
        mainHandler.post { bindingOrNull?.root?.setPadding(0, presentationController.topInset, 0, 0) }
    }

    @Subscribe
    fun handle(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        mainHandler.post { showTransactions(event) }
    }

    private fun showTransactions(event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS) {
        // The posted work can run after the view is destroyed; in that case it does nothing.
        val binding = bindingOrNull ?: return
        val adapter = adapter ?: return
        isLoading = false
        val scheme = event.payload.loyaltyRewardScheme
        // A null scheme counts as not a cash scheme.
        adapter.setSchemeType(scheme?.isCashScheme == true)
        // The same balance value goes to both adapter setters.
        scheme?.rewardBalance?.let { adapter.setRewardBalance(it); adapter.setBalance(it) }
        scheme?.rewardThreshold?.let { adapter.setThreshold(it) }
        scheme?.rewardPerUnit?.let { adapter.setRewardPerUnit(it) }
        adapter.setPlayAnimation(true)
        // Only position 0 is notified, after the scheme values and the animation flag are set.
        adapter.notifyItemChanged(0)
        // Cleared so that every item of this first page is accepted and paging restarts from its
        // oldest one. isLastPage is not reset here.
        lastDate = null
        addTransactions(event.payload.transactions.orEmpty())
        binding.rewardsProgress.visibility = View.GONE
        // The list fades in while the progress fades out.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(RewardsAnimationListener(binding, 0))
            start()
        }
    }

    @Subscribe
    fun handle(@Suppress("UNUSED_PARAMETER") event: EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR) {
        mainHandler.post { showError() }
    }

    private fun showError() {
        val binding = bindingOrNull ?: return
        isLoading = false
        // isError makes the scroll listener stop asking for pages until a retry clears it.
        isError = true
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(RewardsAnimationListener(binding, 1))
            start()
        }
        // This animator runs from 1 to 0, the reverse direction of the one above.
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener(RewardAnimationListener(binding.rewardsProgress, binding.rewardsError, 1))
            start()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "RewardsFragment"

        /** The list fades in. */
        @JvmStatic
        fun fadeInList(binding: RewardsBinding, animator: ValueAnimator) {
            // ofFloat animators yield Float values, so the cast holds for the animators built in
            // this class.
            binding.rewardsList.alpha = animator.animatedValue as Float
        }

        /** The error message fades in. */
        @JvmStatic
        fun fadeInError(binding: RewardsBinding, animator: ValueAnimator) {
            // Made visible first because load set the error view to GONE.
            binding.rewardsError.visibility = View.VISIBLE
            binding.rewardsError.alpha = animator.animatedValue as Float
        }

        /** One view fades out as the other fades in. */
        @JvmStatic
        fun crossFade(fading: View, showing: View, animator: ValueAnimator) {
            val value = animator.animatedValue as Float
            // Example: at 0.25 the fading view is at 0.25 and the showing view at 0.75.
            fading.alpha = value
            showing.alpha = 1f - value
            // GONE is applied only at exactly 0, which an ofFloat(1f, 0f) animator reaches on its
            // final frame.
            if (value == 0f) fading.visibility = View.GONE
        }
    }
}
