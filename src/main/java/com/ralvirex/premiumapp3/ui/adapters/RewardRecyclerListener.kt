package com.ralvirex.premiumapp3.ui.adapters

import android.view.View

/**
 * What the rewards list asks of its screen: retry a failed page, explain how rewards are earned.
 */
interface RewardRecyclerListener {
    fun onRetryClick(view: View)
    fun onShowInfoClick()
}
