package com.ralvirex.premiumapp3.utils

/** Checks of what the user types before it is sent. */
object ValidationUtility {

    private val TELEPHONE = Regex("""^\+?[0-9]{6,15}$""")
    private val EMAIL = Regex("""^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\.[A-Za-z0-9-]+)*\.[A-Za-z]{2,}$""")

    /** 6 to 15 digits, maybe after a "+"; spaces, dashes and brackets between them are allowed. */
    fun isTelephoneNumber(text: String?): Boolean =
        text != null && TELEPHONE.matches(text.replace(Regex("""[\s()-]"""), ""))

    fun isValidEmail(text: String?): Boolean = text != null && EMAIL.matches(text.trim())
}
