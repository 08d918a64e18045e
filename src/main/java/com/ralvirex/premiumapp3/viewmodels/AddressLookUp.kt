package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.feed.AddressDetail
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import kotlinx.coroutines.launch

/**
 * An autocomplete prediction is looked up for its position (AddressDetail) before it is used:
 * [loading] shows while it is read, then [found] takes the address, or [notFound] runs.
 */
fun ViewModel.lookUpPosition(prediction: AutocompleteAddress, loading: MutableLiveData<Boolean>, notFound: () -> Unit, found: (AppAddress) -> Unit) {
    val placeId = prediction.placeId ?: return notFound()
    post(loading, true)
    viewModelScope.launch {
        AddressDetail.perform(placeId) { response ->
            post(loading, false)
            val result = response.result
            if (response.isSuccess() && result != null) found(AppAddress(result)) else notFound()
        }
    }
}
