// Stand-in for com.mypos.mobilepaymentssdk.StoreCardActivity (the myPOS card-store screen, not served
// by any registry). Card storing is a billing service and is not rebuilt: the screen answers
// cancelled, so no card is stored.
package com.mypos.mobilepaymentssdk

import android.app.Activity
import android.os.Bundle

class StoreCardActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
