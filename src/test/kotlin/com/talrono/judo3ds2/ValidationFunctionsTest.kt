/*
 * Checks the 3-D Secure field validators, each of which throws ValidationException carrying a
 * protocol error code. A missing field gives 201, a badly formatted one 203, and a mismatched one
 * 301. Message versions are checked on their own and fail with InvalidInputException instead.
 */
package com.talrono.judo3ds2

import com.talrono.judo3ds2.exception.InvalidInputException
import com.talrono.judo3ds2.exception.ValidationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The 3-D Secure message rules a challenge's messages are checked against. */
class ValidationFunctionsTest {

    /**
     * A local enum whose constant names are the only acceptable values in the enum checks.
     */
    private enum class UiType { TEXT, HTML }

    @Test
    fun messageFieldsGiveTheProtocolErrorCodes() {
        // Null gives 201 and a name outside the enum gives 203, while "HTML" passes without
        // throwing.
        assertEquals("201", assertThrows(ValidationException::class.java) { validateFormatByEnum<UiType>(null, "acsUiType") }.errorCode)
        assertEquals("203", assertThrows(ValidationException::class.java) { validateFormatByEnum<UiType>("VIDEO", "acsUiType") }.errorCode)
        validateFormatByEnum<UiType>("HTML", "acsUiType")

        validateUUID("8a880dc0-d2d2-4067-bcb1-b08d1690b26e")
        // The same UUID in uppercase is refused with 203.
        assertEquals("203", assertThrows(ValidationException::class.java) { validateUUID("8A880DC0-D2D2-4067-BCB1-B08D1690B26E") }.errorCode)

        assertEquals("301", assertThrows(ValidationException::class.java) { "sdk-1".validateIsEqualTo("sdk-2", "sdkTransID") }.errorCode)
    }

    @Test
    fun onlySupportedMessageVersionsPass() {
        assertEquals("2.1.0", validateMessageVersion("2.1.0"))
        // A missing version defaults to the highest supported one, while an unsupported or
        // malformed version throws.
        assertEquals(MAX_SUPPORTED_MESSAGE_VERSION, validateMessageVersion(null))
        assertThrows(InvalidInputException::class.java) { validateMessageVersion("2.3.0") }
        assertThrows(InvalidInputException::class.java) { validateMessageVersion("2.x") }
    }
}
