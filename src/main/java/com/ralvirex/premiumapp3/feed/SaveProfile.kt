/*
 * Sends the whole profile (contact details, optional password, tokens, marketing choice and terms
 * version) to the save endpoint and reads back an AccountResult. Besides the success flag, the
 * response is checked for two codes that say which field clashes with another account.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AccountResult
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

class SaveProfile : BaseClass() {

    @SerializedName("SaveProfileResult")
    var payload: AccountResult? = null

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    /**
     * True only when the result carries the code; a missing payload reads as false and never as an
     * error.
     */
    val isEmailInUse: Boolean get() = payload?.hasCode("EmailInUse") == true

    val isPhoneInUse: Boolean get() = payload?.hasCode("PhoneInUse") == true

    companion object {
        fun perform(email: String?, firstName: String?, lastName: String?, phone: String?, countryId: String?, password: String?, otpToken: String?, modifyToken: String, marketingOptIn: Boolean, termsVersion: Int, responseHandler: (SaveProfile) -> Unit): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.saveProfile)
                .setBody(mutableMapOf("email" to email, "firstName" to firstName, "lastName" to lastName, "phone" to phone, "countryId" to countryId, "password" to password, "otpToken" to otpToken, "modifyToken" to modifyToken, "marketingOptIn" to marketingOptIn, "termsVersion" to termsVersion))
                .execute(responseHandler)
    }
}
