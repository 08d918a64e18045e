/*
 * Adapts EmailController's static result handlers to Function1, so each request can receive its
 * own callback. The id chooses which handler gets the response and which response type the value
 * is cast to. The handler's return value is passed back to the caller. Ids 0 to 4 map one to one,
 * and every other id confirms the forgot-password code.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmEmail;
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.ConfirmTelephone;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.UpdatePassword;

import kotlin.jvm.functions.Function1;

// Routes an email registration response to the controller handler chosen by id.
public final class EmailResponseHandler implements Function1 {
    public final int classId;
    /**
     * The controller every handler acts on; one instance serves one id.
     */
    public final EmailController controller;

    @Override
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                return EmailController.onConfirmEmailResult(this.controller, (ConfirmEmail) value);
            case 1:
                return EmailController.onSendOtpCodeResult(this.controller, (SendForgotPasswordCodeEmail) value);
            case 2:
                return EmailController.onRegisterResult(this.controller, (Register) value);
            case 3:
                return EmailController.onUpdatePasswordResult(this.controller, (UpdatePassword) value);
            case 4:
                return EmailController.onCheckPhoneAvailableResult(this.controller, (ConfirmTelephone) value);
            // Any id above 4 or below 0 expects a ConfirmForgotPasswordCodeEmail value.
            default:
                return EmailController.onConfirmOtpCodeResult(this.controller, (ConfirmForgotPasswordCodeEmail) value);
        }
    }

    public EmailResponseHandler(EmailController emailController, int i) {
        this.classId = i;
        this.controller = emailController;
    }
}
