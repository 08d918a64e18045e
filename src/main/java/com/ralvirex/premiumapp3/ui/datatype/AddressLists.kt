/*
 * Keeps the two halves of an address search apart and joins them again on every read of
 * searchAddressList. Because of this the two setters can run in either order, and
 * clearSearchResults empties both halves.
 */
package com.ralvirex.premiumapp3.ui.datatype

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress

/**
 * The results of an address search: the backend's own places first, then the autocomplete
 * predictions.
 */
class AddressLists {

    private var autocompleteAddressList: List<AutocompleteAddress> = emptyList()

    private var customAddressList: List<PopularAddress> = emptyList()

    /**
     * A new list is built on every access, with custom places first. For example, two popular
     * places and three predictions give five entries, and the popular places sit at positions 0
     * and 1.
     */
    val searchAddressList: List<AppAddress>
        get() = customAddressList.map { AppAddress(it) } + autocompleteAddressList.map { AppAddress(it) }

    fun clearSearchResults() {
        autocompleteAddressList = emptyList()
        customAddressList = emptyList()
    }

    fun setAutocompleteAddressList(list: List<AutocompleteAddress>) {
        autocompleteAddressList = list
    }

    fun setCustomAddressList(list: List<PopularAddress>) {
        customAddressList = list
    }
}
