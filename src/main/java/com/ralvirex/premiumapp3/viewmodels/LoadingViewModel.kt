package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import org.greenrobot.eventbus.Subscribe

/**
 * The full-screen loading overlay: shown and dismissed by LoadingController's events, with the
 * messages it rotates during a long load.
 */
class LoadingViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    data class ProgressText(val message: CharSequence, val subMessage: CharSequence?)

    val progressTextLiveData = MutableLiveData<ProgressText>()

    /**
     * True while the overlay shows.
     */
    val isShowingLiveData = MutableLiveData<Boolean>()

    /**
     * Fires once the overlay is to fade out.
     */
    val dismissLiveData = SingleObserverConsumableLiveData<Unit>()

    private var dismissMessage: CharSequence? = null

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_SHOW) {
        isShowingLiveData.postValue(true)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_VIEW_DISMISS) {
        // A long load that ended well says so before the overlay goes.
        if (event.success) {
            dismissMessage?.let { progressTextLiveData.postValue(ProgressText(it, null)) }
        }
        dismissMessage = null
        isShowingLiveData.postValue(false)
        dismissLiveData.postValue(Unit)
    }

    @Subscribe
    fun handle(event: EVENT_PROGRESS_TEXT) {
        dismissMessage = event.dismissMessage
        progressTextLiveData.postValue(ProgressText(event.message, event.subMessage))
    }
}
