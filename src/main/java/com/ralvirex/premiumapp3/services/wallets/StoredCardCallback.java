/*
 * Wraps a deferred no-argument call over one of two targets, and the constructor used decides the
 * branch. The stored-card constructor sets id 0 and routes invoke to MyPosController with the int
 * and the card model. The fragment constructor sets id 1 and routes to the fragment's list refresh
 * with the int.
 */
package com.ralvirex.premiumapp3.services.wallets;

import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.mypos.mobilepaymentssdk.StoredCardModel;

import kotlin.jvm.functions.Function0;

public final class StoredCardCallback implements Function0 {
    public final int id;
    public final Object target;
    public final int value;
    public StoredCardCallback(int i, StoredCardModel storedCardModel) {
        // Id is not a parameter here but is bound to the constructor, so target type and branch
        // cannot disagree.
        this.id = 0;
        this.value = i;
        this.target = storedCardModel;
    }
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.id != 0) {
            return BookingConfirmationFragment.onRefreshList((BookingConfirmationFragment) this.target, this.value);
        }
        return MyPosController.handleStoredCardResult(this.value, (StoredCardModel) this.target);
    }
    public StoredCardCallback(BookingConfirmationFragment bookingConfirmationFragment, int i) {
        this.id = 1;
        this.target = bookingConfirmationFragment;
        this.value = i;
    }
}
