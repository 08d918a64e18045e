/*
 * Adapts two OAuthController handlers that also need a boolean captured when the callback is
 * built. Id 0 passes a SendOTPCode result to the phone OTP handler, and every other id passes an
 * OAuthLogin result to the register token handler. Both receive the controller first and the flag
 * second.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.OAuthLogin;
import com.ralvirex.premiumapp3.feed.SendOTPCode;

import kotlin.jvm.functions.Function1;

// Routes an OAuth submit response, with the captured flag, to the handler chosen by id.
public final class OAuthSubmitHandler implements Function1 {
    public final int classId;
    public final OAuthController controller;
    /**
     * Fixed at construction and passed unchanged to whichever handler runs.
     */
    public final boolean flag;

    @Override
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                return OAuthController.handleSendPhoneOTPResult(this.controller, this.flag, (SendOTPCode) value);
            default:
                return OAuthController.handleRegisterTokenResult(this.controller, this.flag, (OAuthLogin) value);
        }
    }

    public OAuthSubmitHandler(OAuthController oAuthController, boolean flag, int i) {
        this.classId = i;
        this.controller = oAuthController;
        this.flag = flag;
    }
}
