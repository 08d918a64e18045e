/*
 * Creates an account from names, email, optional phone, country id, password and a captcha token;
 * the RegisterResult key fills the payload that LoginCheck declares.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class Register : LoginCheck() {

    @SerializedName("RegisterResult")
    override var payload: AccountResult? = null

    companion object {
        /**
         * Only phone may be null; every value goes into the body under its parameter name, and the
         * handler is required.
         */
        fun perform(firstName: String, lastName: String, email: String, phone: String?, countryId: String, password: String, captchaToken: String, responseHandler: (Register) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.register)
                .setBody(mutableMapOf("firstName" to firstName, "lastName" to lastName, "email" to email, "phone" to phone, "countryId" to countryId, "password" to password, "captchaToken" to captchaToken))
                .execute(responseHandler)
    }
}
