/*
 * Adapts OAuthController's static result handlers to Function1. The id chosen at construction
 * decides which handler receives the response and which response type it is cast to, and the
 * handler's result is returned as it is. Ids 0 to 5 map to phone OTP, password, name, login, email
 * OTP send and email OTP confirm results. Any other id handles whether a phone number can be used.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode;
import com.ralvirex.premiumapp3.feed.ConfirmTelephone;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.UpdateOAuth;
import com.ralvirex.premiumapp3.feed.UpdateOAuthName;
import com.ralvirex.premiumapp3.feed.UpdatePassword;

import kotlin.jvm.functions.Function1;

// Routes an OAuth registration response to the controller handler chosen by id.
public final class OAuthResponseHandler implements Function1 {
    public final int classId;
    /**
     * Passed first to every handler, so handlers built for the same controller all act on one
     * instance.
     */
    public final OAuthController controller;

    @Override
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                return OAuthController.handleConfirmPhoneOTPResult(this.controller, (ConfirmOTPCode) value);
            case 1:
                return OAuthController.handleSetPasswordResult(this.controller, (UpdatePassword) value);
            case 2:
                return OAuthController.handleNameConfirmedResult(this.controller, (UpdateOAuthName) value);
            case 3:
                return OAuthController.handlePasswordLoginResult(this.controller, (UpdateOAuth) value);
            case 4:
                return OAuthController.handleSendEmailOTPResult(this.controller, (SendForgotPasswordCodeEmail) value);
            case 5:
                return OAuthController.handleConfirmEmailOTPResult(this.controller, (ConfirmForgotPasswordCodeEmail) value);
            // Id 6 and any unlisted id expect a ConfirmTelephone value.
            default:
                return OAuthController.handleCanUsePhoneResult(this.controller, (ConfirmTelephone) value);
        }
    }

    public OAuthResponseHandler(OAuthController oAuthController, int i) {
        this.classId = i;
        this.controller = oAuthController;
    }
}
