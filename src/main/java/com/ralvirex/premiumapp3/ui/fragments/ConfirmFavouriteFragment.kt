/*
 * Hosts two Compose screens in one ComposeView. The confirm screen shows first; once the confirm
 * view model reports saved, the saved screen replaces it. Both view models are scoped to this
 * fragment.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.composable.contents.ConfirmFavouriteComposable
import com.ralvirex.premiumapp3.composable.contents.FavouriteSavedComposable
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel

/**
 * Host of the Compose add-favourite screens: confirm (Home, Work or a name, Save), then saved.
 */
class ConfirmFavouriteFragment : Fragment() {

    private val confirmViewModel: ConfirmFavouriteViewModel by viewModels()
    private val savedViewModel: FavouriteSavedViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so a
            // rebuilt view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ConfirmFavouriteComposable(confirmViewModel) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission replaces the content and its value isn't read; the cast holds because
        // onCreateView returns a ComposeView.
        confirmViewModel.saved.observe(viewLifecycleOwner) {
            (view as ComposeView).setContent { FavouriteSavedComposable(savedViewModel) }
        }
    }
}
