/*
 * Holds one reporter and a selector. As a no-argument callback it passes that reporter to
 * HailToAppController.onRetryPayment when the selector is 0, and to onCancelPayment for every
 * other value.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class DialogScreenSupplier implements Function0 {
    public final int selector;
    public final HailToAppController$onPaymentFailed$dialogScreenReporter$1 reporter;

    public DialogScreenSupplier(HailToAppController$onPaymentFailed$dialogScreenReporter$1 reporter, int selector) {
        this.selector = selector;
        this.reporter = reporter;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return HailToAppController.onRetryPayment(reporter);
            default: return HailToAppController.onCancelPayment(reporter);
        }
    }
}
