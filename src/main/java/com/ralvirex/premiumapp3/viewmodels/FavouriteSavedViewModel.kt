/*
 * Backs the screen shown after a favourite is saved. navigateBack pops this screen, then closes
 * the add-favourite scope that the list and edit screens take their controller from.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The "favourite saved" screen; Got it leaves the add-favourite flow.
 */
class FavouriteSavedViewModel(@Suppress("UNUSED_PARAMETER") savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {

    private val presentationController: PresentationController by inject()

    fun navigateBack() {
        presentationController.popBackStack()
        Bootstrap.close(Bootstrap.ADD_FAVOURITE_SCOPE)
    }
}
