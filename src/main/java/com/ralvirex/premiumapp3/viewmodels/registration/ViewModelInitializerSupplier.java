/*
 * Returns a flow or screen name from one of many view models, picked by an id fixed at
 * construction. It holds no view model instance and only calls static accessors. It reads the
 * value on every invoke without caching it, so it can run before any view model exists.
 */
package com.ralvirex.premiumapp3.viewmodels.registration;

import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel;
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel;
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.DeleteAccountViewModel;

import kotlin.jvm.functions.Function0;

public final class ViewModelInitializerSupplier implements Function0 {
    // Selects which view model value this supplier returns.
    public final int caseId;

    public ViewModelInitializerSupplier(int i) {
        this.caseId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 28 are explicit, and 29 or any other value, negative ones included, gives the
        // delete-account screen name. From 13 to 24 the ids go in flow-then-screen pairs per view
        // model, for example 13 is the rate flow name and 14 the rate screen name. Id 25 and ids 0
        // to 12 break that pattern.
        switch (this.caseId) {
            case 0:
                return AddPaymentRegisterCardViewModel.getRegisterScreenName();
            case 1:
                return CaptchaViewModel.captchaScreenName();
            case 2:
                // Ids 2 and 3 both come from DataUsageViewModel, giving its login flow name and
                // its policy screen name.
                return DataUsageViewModel.loginFlowName();
            case 3:
                return DataUsageViewModel.policyScreenName();
            case 4:
                return EmailViewModel.emailScreenName();
            case 5:
                return LoginPageViewModel.getScreenNameLabel();
            case 6:
                return NameViewModel.defaultScreenName();
            case 7:
                return PasswordLoginViewModel.defaultScreenName();
            case 8:
                return PreviousLoginPageViewModel.screenNameValue();
            case 9:
                return ProfileImageViewModel.flowNameValue();
            case 10:
                return ProfileImageViewModel.screenNameValue();
            case 11:
                return TelephoneViewModel.defaultScreenName();
            case 12:
                return ValidationCodeViewModel.defaultScreenName();
            case 13:
                return RateViewModel.flowNameValue();
            case 14:
                return RateViewModel.screenNameValue();
            case 15:
                return TipAndRateCompleteViewModel.flowNameValue();
            case 16:
                return TipAndRateCompleteViewModel.screenNameValue();
            case 17:
                return TipAndRateDialogViewModel.flowNameValue();
            case 18:
                return TipAndRateDialogViewModel.screenNameValue();
            case 19:
                return TipAndRateSummaryViewModel.flowNameValue();
            case 20:
                return TipAndRateSummaryViewModel.screenNameValue();
            case 21:
                return TipViewModel.flowNameValue();
            case 22:
                return TipViewModel.screenNameValue();
            case 23:
                return UserProfileViewModel.flowNameValue();
            case 24:
                return UserProfileViewModel.screenNameValue();
            case 25:
                // Only a screen name is given for UserVerifyViewModel.
                return UserVerifyViewModel.screenNameValue();
            case 26:
                return AreYouSureViewModel.flowNameValue();
            case 27:
                return AreYouSureViewModel.screenNameValue();
            case 28:
                return DeleteAccountViewModel.flowNameValue();
            default:
                return DeleteAccountViewModel.screenNameValue();
        }
    }
}
