/*
 * Captures a dialog reporter, a PresentationController and a PaymentMethod. As a no-argument
 * callback it passes all three to either onDefaultPaymentConfirmed or onDefaultPaymentDeclined.
 * The selector alone decides which, and both handlers receive the same captured values in the same
 * order.
 */
package com.ralvirex.premiumapp3.services;

import com.ralvirex.premiumapp3.feeddata.PaymentMethod;

import kotlin.jvm.functions.Function0;

public final class PaymentDialogSupplier implements Function0 {
    public final int selector;
    public final PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1 reporter;
    public final PresentationController controller;
    public final PaymentMethod method;

    public PaymentDialogSupplier(PresentationController$showDefaultPaymentDialog$dialogScreenReporter$1 reporter, PresentationController controller, PaymentMethod method, int selector) {
        this.selector = selector;
        this.reporter = reporter;
        this.controller = controller;
        this.method = method;
    }

    @Override
    public final Object invoke() {
        // Selector 0 confirms. Any other value, not only 1, runs the decline handler, so the
        // selector has no invalid value.
        switch (selector) {
            case 0: {
                PresentationController controller = this.controller;
                PaymentMethod method = this.method;
                return PresentationController.onDefaultPaymentConfirmed(reporter, controller, method);
            }
            default: {
                PresentationController controller = this.controller;
                PaymentMethod method = this.method;
                return PresentationController.onDefaultPaymentDeclined(reporter, controller, method);
            }
        }
    }
}
