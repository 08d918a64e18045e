package com.ralvirex.premiumapp3.services.data

import com.ralvirex.premiumapp3.feed.BaseClass
import com.ralvirex.premiumapp3.feeddata.AccountResult

/**
 * A call whose success signs the user in: its payload carries the account and the session
 * (modify) token that ProfileController keeps.
 */
abstract class LoginCheck : BaseClass() {

    abstract val payload: AccountResult?

    val modifyToken: String? get() = payload?.content?.modifyToken

    val incorrectCredentials: Boolean get() = payload?.hasCode("IncorrectCredentials") == true

    val tooManyAttempts: Boolean get() = payload?.tooManyAttempts == true

    val tokensInvalid: Boolean get() = payload?.tokensInvalid == true

    val captchaInvalid: Boolean get() = payload?.captchaInvalid == true

    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true
}
