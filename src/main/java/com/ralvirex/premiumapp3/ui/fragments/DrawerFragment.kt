/*
 * Builds the side drawer's view and connects it to DrawerViewModel in both directions. Taps on six
 * header and footer views go to the view model, and seven LiveData streams come back through
 * DrawerCallback objects that carry the fragment and an index from 0 to 6. The companion functions
 * are declared in the same order as those indices, and each writes one value into the binding. The
 * menu list is filled by DrawerRecyclerAdapter. It is refreshed after setup, when the external
 * link image changes, and when an EVENT_SET_UP_SIDE_MENU arrives on the main thread.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.DrawerBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU
import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.DrawerViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The side drawer: the signed-in user's header (name, photo, background), the menu items, the
 * fixed entries (about, minimum requirements, call) and log out.
 */
class DrawerFragment : BaseBindingFragment<DrawerBinding>(), View.OnClickListener {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: DrawerViewModel by viewModels()

    /**
     * Set in onViewCreated, after the binding exists; it is lateinit, so reading it any earlier
     * throws, which is why handle checks the binding first.
     */
    private lateinit var adapter: DrawerRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DrawerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the view's lifecycle, not the fragment's, so it follows each
        // view as it is created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        adapter = DrawerRecyclerAdapter(requireContext())
        with(binding) {
            menuList.layoutManager = LinearLayoutManager(requireContext())
            menuList.adapter = adapter
            // The fragment is the one click listener for all six views, and onClick tells them
            // apart by identity.
            listOf(fullName, profileImage, aboutCompany, minimumRequirements, callTelephone, logOut)
                .forEach { it.setOnClickListener(this@DrawerFragment) }
        }

        with(viewModel) {
            // Indices 0 to 6 follow the declaration order of the companion functions, from
            // onLoggedInChanged to setDrawerBackground.
            isLoggedInLiveData.observe(DrawerCallback(this@DrawerFragment, 0))
            primaryColourLiveData.observe(DrawerCallback(this@DrawerFragment, 1))
            fullNameLiveData.observe(DrawerCallback(this@DrawerFragment, 2))
            isNationalAppLiveData.observe(DrawerCallback(this@DrawerFragment, 3))
            appVersionLiveData.observe(DrawerCallback(this@DrawerFragment, 4))
            profileImageLiveData.observe(DrawerCallback(this@DrawerFragment, 5))
            backgroundImageLiveData.observe(DrawerCallback(this@DrawerFragment, 6))
            externalLinkImageUpdated.observe { adapter.updateMenuItems() }
        }
        // Fills the menu once at start; later refreshes come only from externalLinkImageUpdated
        // and the side menu event.
        adapter.updateMenuItems()
    }

    override fun onClick(v: View) {
        with(binding) {
            // fullName, aboutCompany and minimumRequirements close the drawer before telling the
            // view model; the photo, call and log out taps leave it open, and any other view falls
            // through with no action.
            when (v) {
                fullName -> {
                    presentationController.drawerClose()
                    viewModel.onNameBarClicked()
                }
                profileImage -> viewModel.onShowCameraClicked()
                aboutCompany -> {
                    presentationController.drawerClose()
                    viewModel.onAboutCompanyClicked()
                }
                minimumRequirements -> {
                    presentationController.drawerClose()
                    viewModel.onMinimumRequirementsClicked()
                }
                callTelephone -> viewModel.onCallTelephoneClicked()
                logOut -> viewModel.onLogOutClicked()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_SET_UP_SIDE_MENU) {
        // Only when a binding exists: the adapter is assigned right after the binding, so this
        // guard keeps the lateinit adapter from being read before onViewCreated has run.
        if (_binding != null) adapter.updateMenuItems()
    }

    companion object {
        const val FRAGMENT_TAG = "DrawerFragment"

        /** Signed in: the header, the menu and log out show. */
        @JvmStatic
        fun onLoggedInChanged(fragment: DrawerFragment, isLoggedIn: Boolean): Any = with(fragment.binding) {
            // One value for all three views; GONE takes them out of the layout rather than only
            // hiding them.
            val visibility = if (isLoggedIn) View.VISIBLE else View.GONE
            header.visibility = visibility
            menuList.visibility = visibility
            logOut.visibility = visibility
        }

        /** The header's tint. */
        @JvmStatic
        fun setHeaderColour(fragment: DrawerFragment, colour: Int): Any = with(fragment.binding) {
            header.setBackgroundColor(colour)
        }

        @JvmStatic
        fun setFullName(fragment: DrawerFragment, name: String): Any = with(fragment.binding) {
            fullName.text = name
        }

        /** A national app lists its minimum requirements. */
        @JvmStatic
        fun showMinimumRequirements(fragment: DrawerFragment, isNationalApp: Boolean): Any = with(fragment.binding) {
            minimumRequirements.visibility = if (isNationalApp) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun setAppVersion(fragment: DrawerFragment, version: SpannableString): Any = with(fragment.binding) {
            appVersion.text = version
        }

        @JvmStatic
        fun setProfileImage(fragment: DrawerFragment, image: RoundedBitmapDrawable?): Any = with(fragment.binding) {
            // A null image falls back to the placeholder drawable, so a previous photo is replaced
            // either way.
            if (image != null) profileImage.setImageDrawable(image) else profileImage.setImageResource(com.ralvirex.premiumapp3.R.drawable.ic_profile_placeholder)
        }

        @JvmStatic
        fun setDrawerBackground(fragment: DrawerFragment, background: Bitmap?): Any = with(fragment.binding) {
            drawerBackground.setImageBitmap(background)
        }
    }
}
