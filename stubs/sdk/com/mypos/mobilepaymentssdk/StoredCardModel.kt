// Stand-in for com.mypos.mobilepaymentssdk.StoredCardModel (the myPOS card-store SDK, not served by
// any registry): a card the store screen saved.
package com.mypos.mobilepaymentssdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StoredCardModel(
    val cardToken: String,
    val cardType: Int,
    val cardMask: String,
    val expiryDate: String,
) : Parcelable
