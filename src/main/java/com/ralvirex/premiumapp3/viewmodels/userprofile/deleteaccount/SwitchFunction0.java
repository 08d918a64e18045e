/*
 * Implements one Kotlin Function0 whose result depends on the index fixed at construction. Index 0
 * returns the UPDATE_PROFILE flow constant, 1 returns the string "DeleteReason", and 2 through 8
 * each call a static method on one of several library classes. Any other index, including 9 and
 * negative values, takes the default branch.
 */
package com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount;

import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import com.ralvirex.premiumapp3.services.AnalyticsController;
import com.talrono.judokit.android.ui.cardentry.components.BillingDetailsFormView;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.json.JsonElementSerializer;

public final class SwitchFunction0 implements Function0 {
    /**
     * Read on every invoke and final, so one instance always returns from the same branch.
     */
    public final int switching_field;

    public SwitchFunction0(int index) {
        this.switching_field = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return AnalyticsController.FLOW.UPDATE_PROFILE;
            case 1:
                return "DeleteReason";
            case 2:
                return BillingDetailsFormView.d();
            case 3:
                return LocalSavedStateRegistryOwnerKt.a();
            case 4:
                return DebugProbesImpl.a();
            case 5:
                return JsonElementSerializer.b();
            case 6:
                return JsonElementSerializer.c();
            case 7:
                return JsonElementSerializer.d();
            case 8:
                return JsonElementSerializer.e();
            default:
                return JsonElementSerializer.f();
        }
    }
}
