/*
 * Adapts one login response callback to two controllers. Id 0 sends a Login result to
 * EmailController, and any other id sends a ConfirmOTPCode result to PhoneController, with the
 * captured flag as the first argument.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmOTPCode;
import com.ralvirex.premiumapp3.feed.Login;

import kotlin.jvm.functions.Function1;

// Routes a login response to the email or phone controller, chosen by id.
public final class AuthResponseHandler implements Function1 {
    public final int classId;
    /**
     * Typed as the shared base but cast in invoke. It must be an EmailController for id 0 and a
     * PhoneController otherwise, or invoke throws ClassCastException.
     */
    public final BaseAuthController controller;
    public final boolean flag;

    @Override
    public final Object invoke(Object value) {
        int i = this.classId;
        if (i == 0) {
            return EmailController.onPasswordLoginResult(this.flag, (EmailController) this.controller, (Login) value);
        }
        return PhoneController.onConfirmOtpCodeResult(this.flag, (PhoneController) this.controller, (ConfirmOTPCode) value);
    }

    public AuthResponseHandler(boolean flag, BaseAuthController baseAuthController, int i) {
        this.classId = i;
        this.flag = flag;
        this.controller = baseAuthController;
    }
}
