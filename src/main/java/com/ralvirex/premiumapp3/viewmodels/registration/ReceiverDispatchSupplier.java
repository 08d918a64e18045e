/*
 * Returns a value from one of sixteen targets chosen by a fixed id, holding the target as a plain
 * Object. Each case casts the target to the type that case expects. An id paired with the wrong
 * kind of object therefore throws ClassCastException when invoked.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import android.content.Context;

import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel;
import com.talrono.judokit.android.db.JudoRoomDatabase_Impl;
import com.talrono.judokit.android.service.RecommendationService;
import com.talrono.judokit.android.ui.cardentry.components.CardEntryFormView;
import com.talrono.judokit.android.ui.common.ProgressButton;

import kotlin.jvm.functions.Function0;
import kotlin.time.AbstractLongTimeSource;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

public final class ReceiverDispatchSupplier implements Function0 {
    // Selects which call is made on the target.
    public final int caseId;
    public final Object target;

    public ReceiverDispatchSupplier(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 to 8 reach view model flow-name accessors. Case 4 reaches that accessor through
        // a getter that returns a function, which is then invoked. Cases 9 to 14 and the default
        // call library methods directly with the cast target. The default covers 15 and any id
        // outside 0 to 14.
        switch (this.caseId) {
            case 0:
                return CaptchaViewModel.flowNameOf((CaptchaViewModel) this.target);
            case 1:
                return EmailViewModel.modelFlowName((EmailViewModel) this.target);
            case 2:
                return LoginPageViewModel.currentFlowName((LoginPageViewModel) this.target);
            case 3:
                return NameViewModel.resolveFlowName((NameViewModel) this.target);
            case 4:
                return ((PasswordLoginViewModel) this.target).getFlowName().invoke();
            case 5:
                return PreviousLoginPageViewModel.flowNameOf((PreviousLoginPageViewModel) this.target);
            case 6:
                return TelephoneViewModel.flowNameOf((TelephoneViewModel) this.target);
            case 7:
                return ValidationCodeViewModel.resolveFlowName((ValidationCodeViewModel) this.target);
            case 8:
                return UserVerifyViewModel.flowNameOf((UserVerifyViewModel) this.target);
            case 9:
                return JudoRoomDatabase_Impl.g((JudoRoomDatabase_Impl) this.target);
            case 10:
                return RecommendationService.a((RecommendationService) this.target);
            case 11:
                // This case alone casts the target to Context, not to CardEntryFormView, so it
                // needs a different kind of object from case 12 even though both call
                // CardEntryFormView.
                return CardEntryFormView.b((Context) this.target);
            case 12:
                return CardEntryFormView.a((CardEntryFormView) this.target);
            case 13:
                return ProgressButton.a((ProgressButton) this.target);
            case 14:
                return AbstractLongTimeSource.a((AbstractLongTimeSource) this.target);
            default:
                return SerialDescriptorImpl.a((SerialDescriptorImpl) this.target);
        }
    }
}
