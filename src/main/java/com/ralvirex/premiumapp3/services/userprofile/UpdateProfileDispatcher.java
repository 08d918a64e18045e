/*
 * Implements a Kotlin one-argument function that sends a feed result to one of ten static result
 * handlers on UpdateProfileController, chosen by the id given at construction. The caller builds
 * an instance with the controller and a case number. Each invoke casts its argument to that case's
 * result type and returns whatever the handler returns. The id and the argument's runtime type
 * must agree, or the cast throws ClassCastException.
 */
package com.ralvirex.premiumapp3.services.userprofile;

import com.ralvirex.premiumapp3.feed.ChangePassword;
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode;
import com.ralvirex.premiumapp3.feed.DeleteProfile;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.SendOTPCode;
import com.ralvirex.premiumapp3.feed.UpdatePassword;

import kotlin.jvm.functions.Function1;

/* Routes a feed result to the controller handler selected by id. */
public final class UpdateProfileDispatcher implements Function1 {
    /**
     * Case number fixed at construction. Values 0 to 8 choose named handlers, and any other value,
     * including a negative one, falls to the phone OTP send handler.
     */
    public final int id;
    public final UpdateProfileController controller;
    public UpdateProfileDispatcher(UpdateProfileController updateProfileController, int i) {
        this.id = i;
        this.controller = updateProfileController;
    }
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                // Cases 0, 2 and 3 all cast to SaveProfile, so a wrong id among these three passes
                // the cast and reaches another save handler without any error.
                return UpdateProfileController.onEmailSaveResult(this.controller, (SaveProfile) obj);
            case 1:
                return UpdateProfileController.onChangePasswordResult(this.controller, (ChangePassword) obj);
            case 2:
                return UpdateProfileController.onPhoneSaveResult(this.controller, (SaveProfile) obj);
            case 3:
                return UpdateProfileController.onNameSaveResult(this.controller, (SaveProfile) obj);
            case 4:
                return UpdateProfileController.onDeleteProfileResult(this.controller, (DeleteProfile) obj);
            case 5:
                return UpdateProfileController.onSendEmailOtpResult(this.controller, (SendForgotPasswordCodeEmail) obj);
            case 6:
                return UpdateProfileController.onConfirmEmailOtpResult(this.controller, (ConfirmForgotPasswordCodeEmail) obj);
            case 7:
                return UpdateProfileController.onConfirmPhoneOtpResult(this.controller, (ConfirmOTPCode) obj);
            case 8:
                return UpdateProfileController.onUpdatePasswordResult(this.controller, (UpdatePassword) obj);
            // Default branch: for example, an id of 9 reaches here and expects a SendOTPCode.
            default:
                return UpdateProfileController.onSendPhoneOtpResult(this.controller, (SendOTPCode) obj);
        }
    }
}
