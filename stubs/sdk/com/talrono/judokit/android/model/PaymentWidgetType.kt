// Stand-in for the card payment SDK (com.talrono.judokit, not served by any registry).
package com.talrono.judokit.android.model

enum class PaymentWidgetType {
    CARD_PAYMENT, PRE_AUTH, REGISTER_CARD, CHECK_CARD, CREATE_CARD_TOKEN, GOOGLE_PAY, PRE_AUTH_GOOGLE_PAY
}

/** Widgets that take a card (as opposed to a wallet). */
fun isCardPaymentWidget(type: PaymentWidgetType): Boolean = when (type) {
    PaymentWidgetType.CARD_PAYMENT, PaymentWidgetType.PRE_AUTH, PaymentWidgetType.REGISTER_CARD,
    PaymentWidgetType.CHECK_CARD, PaymentWidgetType.CREATE_CARD_TOKEN -> true
    PaymentWidgetType.GOOGLE_PAY, PaymentWidgetType.PRE_AUTH_GOOGLE_PAY -> false
}
