// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

/** Card schemes, with the gateway's numeric card type ids. */
enum class CardNetwork(val typeId: Int) {
    VISA(1), MASTERCARD(2), MAESTRO(10), AMEX(8), CHINA_UNION_PAY(7), JCB(9), DISCOVER(12), DINERS_CLUB(13), OTHER(0);

    companion object {
        @JvmStatic
        fun withIdentifier(id: Int): CardNetwork = entries.firstOrNull { it.typeId == id } ?: OTHER
    }
}
