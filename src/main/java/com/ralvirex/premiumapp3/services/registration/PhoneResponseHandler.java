/*
 * Adapts PhoneController's static result handlers to Function1, so each request can be given its
 * own callback. The id picks the handler and the response type the value is cast to, and the
 * handler's result goes back to the caller. Ids 0 to 5 each have a case, and id 6 and any other id
 * handle the result of sending an OTP code.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmEmail;
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.OTPRegister;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.SendOTPCode;
import com.ralvirex.premiumapp3.feed.UpdatePassword;
import com.ralvirex.premiumapp3.feed.VerifyPhone;

import kotlin.jvm.functions.Function1;

// Routes a phone registration response to the controller handler chosen by id.
public final class PhoneResponseHandler implements Function1 {
    public final int classId;
    /**
     * Passed as the first argument to every handler, and fixed for the handler's lifetime.
     */
    public final PhoneController controller;

    @Override
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                return PhoneController.onConfirmEmailResult(this.controller, (ConfirmEmail) value);
            case 1:
                return PhoneController.onSendForgotPasswordCodeEmailResult(this.controller, (SendForgotPasswordCodeEmail) value);
            case 2:
                return PhoneController.onConfirmForgotPasswordCodeEmailResult(this.controller, (ConfirmForgotPasswordCodeEmail) value);
            case 3:
                return PhoneController.onVerifyPhoneResult(this.controller, (VerifyPhone) value);
            case 4:
                return PhoneController.onOtpRegisterResult(this.controller, (OTPRegister) value);
            case 5:
                return PhoneController.onUpdatePasswordResult(this.controller, (UpdatePassword) value);
            // Id 6 and any unlisted id, such as -1, expect a SendOTPCode value.
            default:
                return PhoneController.onSendOtpCodeResult(this.controller, (SendOTPCode) value);
        }
    }

    public PhoneResponseHandler(PhoneController phoneController, int i) {
        this.classId = i;
        this.controller = phoneController;
    }
}
