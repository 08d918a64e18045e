// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry). Billing is not
// rebuilt: the wallet payment screen answers declined (result code 1) unless a test has called
// CardTransactionManager.approveForTest, then it answers paid (result code 2).
package com.talrono.judokit.android

import android.app.Activity
import android.os.Bundle
import com.talrono.judokit.android.service.CardTransactionManager

class JudoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(if (CardTransactionManager.approves) RESULT_PAID else RESULT_DECLINED)
        finish()
    }

    private companion object {
        const val RESULT_DECLINED = 1
        const val RESULT_PAID = 2
    }
}
