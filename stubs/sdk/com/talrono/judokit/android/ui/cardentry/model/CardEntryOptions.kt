// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.ui.cardentry.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How the card entry form opens. */
@Parcelize
data class CardEntryOptions(val fromPaymentMethods: Boolean = false, val shouldDisplaySecurityCode: Boolean = true) : Parcelable
