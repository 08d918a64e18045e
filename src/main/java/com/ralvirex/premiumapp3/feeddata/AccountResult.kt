/*
 * Parses the account calls' results: BaseResult's Info plus an optional Content, whose fields are
 * all nullable since each call fills only some of them. Each flag compares Info's code with one
 * fixed string, so every flag is false when Info or its code is missing.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

/**
 * The "<Op>Result" of the account calls (sign-up, sign-in, codes, profile): the Info block and the
 * account fields the call fills in Content. Its error codes become the callers' flags.
 */
class AccountResult : BaseResult() {

    /**
     * Null when the JSON has no Content; every field inside may be null as well.
     */
    @SerializedName("Content")
    var content: Content? = null

    class Content {
        @SerializedName("UserId") var userId: Int? = null
        @SerializedName("ModifyToken") var modifyToken: String? = null
        @SerializedName("FirstName") var firstName: String? = null
        @SerializedName("LastName") var lastName: String? = null
        @SerializedName("Email") var userEmail: String? = null
        @SerializedName("PhoneNumber") var phoneNumber: String? = null
        @SerializedName("CountryID") var countryID: String? = null
        @SerializedName("PasswordEnabled") var passwordEnabled: Boolean? = null
        @SerializedName("ImageUrl") var imageUrl: String? = null
        @SerializedName("PhoneVerified") var phoneVerified: Boolean? = null
        @SerializedName("MarketingOptIn") var marketingOptIn: Boolean? = null
        @SerializedName("TermsVersion") var termsVersion: Int? = null
        @SerializedName("CurrentSystemTermsVersion") var currentSystemTermsVersion: Int? = null
        @SerializedName("OtpToken") var otpToken: String? = null
        @SerializedName("FmpToken") var fmpToken: String? = null
        @SerializedName("OAuthToken") var oAuthToken: String? = null
        @SerializedName("UserExists") var userExists: Boolean? = null
        @SerializedName("UserCanRegister") var userCanRegister: Boolean? = null
        @SerializedName("CodeLength") var codeLength: Int? = null
        @SerializedName("Pattern") var pattern: String? = null
        @SerializedName("Description") var description: String? = null
    }

    /**
     * This is an exact, case-sensitive match, unlike the status check in Info. A null info gives
     * false for any code.
     */
    fun hasCode(code: String): Boolean = info?.code == code

    /**
     * The codes must match the backend's strings exactly; a change of case or spelling turns the
     * flag false.
     */
    val tooManyAttempts: Boolean get() = hasCode("TooManyAttempts")

    val captchaInvalid: Boolean get() = hasCode("CaptchaInvalid")

    val tokensInvalid: Boolean get() = hasCode("TokensInvalid")
}
