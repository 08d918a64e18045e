/*
 * Builds the rows of a navigation drawer from a fixed set of built-in entries plus external links
 * read from settings, and routes taps on those rows. The list stays empty until updateMenuItems
 * runs: it clears the list, appends the enabled built-in entries, then the external links, and
 * redraws every row. Binding stores each item's tag on the row's root view. The click handler
 * closes the drawer and matches that tag: built-in screens open after a short delay on the main
 * thread, while onboarding and external links open in a custom tab.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DrawerRowBinding
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.typeface.IIcon
import org.koin.core.component.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.inject
import org.koin.mp.KoinPlatform

class DrawerRecyclerAdapter(private val context: Context) : RecyclerView.Adapter<DrawerRecyclerAdapter.ViewHolder>(),
    KoinComponent {

    private val presentationController by inject<PresentationController>()

    private val settingsController by inject<SettingsController>()

    /**
     * The tag is what a tap is routed by; when image is non-null it is shown instead of icon.
     */
    data class MenuItem(
        val tag: String,
        val name: String,
        val icon: IIcon? = null,
        val image: Bitmap? = null,
        val url: String? = null
    )

    /**
     * List order is display order: built-in entries first, then external links.
     */
    private val mMenuItems: MutableList<MenuItem> = mutableListOf()
    /**
     * Bound to the main looper so the delayed navigation calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * These tag strings are compared in onClick, and declaration order sets the order of the
     * built-in rows.
     */
    enum class DefaultItems(val tag: String, private val stringRes: Int, private val icon: IIcon) {
        BOOKING_LIST("bookinglist", R.string.navigation_bookings, RalvirexIcons.Icon.aci_your_rides),
        WALLET("wallet", R.string.navigation_wallet, RalvirexIcons.Icon.aci_wallet),
        FAVOURITES("favourites", R.string.navigation_favourites, RalvirexIcons.Icon.aci_favourite_outline),
        REWARDS("rewards", R.string.navigation_rewards, RalvirexIcons.Icon.aci_gift),
        ONBOARDING("onboarding", R.string.navigation_on_board, RalvirexIcons.Icon.aci_steering_wheel);

        @OptIn(KoinInternalApi::class)
        fun getMenuItem(context: Context): MenuItem {
            val defaultName = context.getString(stringRes)

            if (this == ONBOARDING) {
                // Enum constants cannot use inject, so the controller is fetched from the root
                // scope directly.
                val settingsController = KoinPlatform.getKoin().scopeRegistry.rootScope.get<SettingsController>()
                val customOnboardingText = settingsController.driverOnBoardingText
                // A null or empty custom text falls back to the string resource.
                val name = if (customOnboardingText.isNullOrEmpty()) defaultName else customOnboardingText
                return MenuItem(tag, name, icon)
            }

            return MenuItem(tag, defaultName, icon)
        }
    }

    private fun updateDefaultItems() {
        // REWARDS is kept only when loyalty is enabled and ONBOARDING only when driver onboarding
        // is enabled, while the rest always stay. For example, loyalty off and onboarding on gives
        // four rows: bookings, wallet, favourites and onboarding.
        mMenuItems.addAll(DefaultItems.values()
                .filter { it != DefaultItems.REWARDS || settingsController.isLoyaltyEnabled
                }.filter {
                    return@filter if (it == DefaultItems.ONBOARDING)
                        settingsController.isDriverOnBoardingEnabled()
                    else
                        true
                }.map { it.getMenuItem(context) })
    }


    /**
     * Every link gets the globe icon. Its bitmap is looked up in drawerExternalLinkBitmaps by
     * imageUrl, so a null imageUrl or an uncached one leaves image null and the globe is shown.
     */
    private fun updateExternalLinkItems() {
        mMenuItems.addAll(settingsController.getExternalLinks()
                .map { externalLink ->
                    MenuItem(externalLink.tag,
                            externalLink.title,
                            RalvirexIcons.Icon.aci_globe,
                            externalLink.imageUrl?.let { ImageController.drawerExternalLinkBitmaps[it] })
                })
    }

    override fun getItemCount() = mMenuItems.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateMenuItems() {
        // Clearing first keeps repeated calls from duplicating rows.
        mMenuItems.clear()
        updateDefaultItems()
        updateExternalLinkItems()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(mMenuItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DrawerRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false)
        return ViewHolder(binding)
    }

    inner class ViewHolder internal constructor(private val binding: DrawerRowBinding) :
            RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        fun bindViewHolder(menuItem: MenuItem) {

            binding.rowItem.text = SpannableString(menuItem.name)
            // Exactly one of the two views is visible per row, because recycled rows may hold the
            // other state.
            if (menuItem.image != null) {
                binding.menuImage.setImageBitmap(menuItem.image)
                binding.menuImage.visibility = View.VISIBLE
                binding.menuIcon.visibility = View.GONE
            } else {
                // The safe call means the icon is set only if the view already has an icon
                // drawable.
                binding.menuIcon.icon?.icon = menuItem.icon
                binding.menuIcon.visibility = View.VISIBLE
                binding.menuImage.visibility = View.GONE
            }

            binding.root.setOnClickListener(this)
            // onClick reads this tag, so an external link whose tag equals a built-in tag would
            // open the built-in screen.
            binding.root.tag = menuItem.tag
        }

        override fun onClick(v: View) {
            // The drawer closes at once, and each built-in screen is shown OPEN_DELAY (300 ms)
            // later.
            presentationController.drawerClose()
            val tag = v.tag as String

            if (tag == DefaultItems.BOOKING_LIST.tag) {
                handler.postDelayed({ presentationController.showBookingListFragment() }, OPEN_DELAY)
            } else if (tag == DefaultItems.WALLET.tag) {
                handler.postDelayed({
                    presentationController.showSelectPayment(
                            true,
                            true,
                            PresentationController.UseCase.AddCardSideMenu)
                }, OPEN_DELAY)
            } else if (tag == DefaultItems.FAVOURITES.tag) {
                handler.postDelayed({
                    presentationController.showFavouritesListFragment(false,
                            null,
                            "FavouritesListFragment")
                }, OPEN_DELAY)
            } else if (tag == DefaultItems.REWARDS.tag) {
                handler.postDelayed({ presentationController.showRewardsFragment() }, OPEN_DELAY)
            } else if (tag == DefaultItems.ONBOARDING.tag) {
                // Opens immediately with no delay, and the double-bang call throws if no
                // onboarding URL is set.
                presentationController.showCustomTab(settingsController.getDriverOnBoardingURL()!!)
            } else {
                // Any tag that is not a built-in one is treated as an external link. If the lookup
                // finds nothing, null is passed as the URL.
                presentationController.showCustomTab(settingsController.getExternalLink(tag)?.url)
            }
        }
    }

    companion object {
        /**
         * Milliseconds between closing the drawer and opening the chosen screen.
         */
        private const val OPEN_DELAY = 300L
    }
}
