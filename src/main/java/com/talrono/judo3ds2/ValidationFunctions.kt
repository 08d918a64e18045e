/*
 * Stateless helpers that check caller-supplied configuration and received message fields, failing
 * fast by throwing. Caller input errors raise InvalidInputException with a readable message.
 * Message field errors raise ValidationException carrying a numeric code: "201" for missing, "202"
 * for an unrecognized critical extension, "203" for bad format or size, and "301" for a mismatch.
 * Bad encoding raises IncorrectEncodingException with "302". Version strings are split on dots
 * into KotlinVersion so they compare numerically, and several helpers return the checked value so
 * callers can assign it in one step.
 */
package com.talrono.judo3ds2

import android.graphics.Color

import com.google.common.io.BaseEncoding
import com.talrono.judo3ds2.api.model.RECOGNIZED_MESSAGE_EXTENSIONS
import com.talrono.judo3ds2.exception.IncorrectEncodingException
import com.talrono.judo3ds2.exception.InvalidInputException
import com.talrono.judo3ds2.exception.ValidationException

import java.util.UUID

import kotlin.KotlinVersion

/**
 * Inclusive lower bound: a time out of 4 is rejected and 5 is accepted.
 */
internal const val MINIMUM_TIME_OUT_IN_MINUTES = 5

/**
 * Requires a three-part receiver such as "2.1.0", which becomes KotlinVersion(2,1,0);
 * "2.2.0".isAtLeast(2, 1) is true. KotlinVersion accepts only components from 0 to 255.
 */
@Suppress("MagicNumber")
fun String.isAtLeast(major: Int, minor: Int): Boolean =
    KotlinVersion(getMajor(this), getMinor(this), getPatch(this)).isAtLeast(major, minor)

private fun getNumberFromMessageVersionAtPosition(
    messageVersion: String,
    position: Int
): Int {
    // A missing part ("2.2" at position 2) and a non-numeric part both become
    // InvalidInputException; parts beyond the third are never read.
    try {
        return messageVersion.split(".")[position].toInt()
    } catch (e: Exception) {
        throw InvalidInputException("The $messageVersion protocol version is wrongly formatted.")
    }
}

private fun getMajor(messageVersion: String): Int {
    return getNumberFromMessageVersionAtPosition(messageVersion, 0)
}

private fun getMinor(messageVersion: String): Int {
    return getNumberFromMessageVersionAtPosition(messageVersion, 1)
}

private fun getPatch(messageVersion: String): Int {
    return getNumberFromMessageVersionAtPosition(messageVersion, 2)
}

/**
 * validateJSONBase64URLEncodedString checks with the unpadded URL alphabet, and validateACSHTL
 * passes false to keep the padded variant.
 */
private fun isValidBase64URLEncodedString(value: String, omitPadding: Boolean = true): Boolean {
    val base64 = BaseEncoding.base64Url()
    return if (omitPadding) base64.omitPadding().canDecode(value) else base64.canDecode(value)
}

internal fun <T : Any> requireNotNull(value: T?, propertyName: String): T {
    if (value == null) {
        throw InvalidInputException("'$propertyName' is mandatory, but was not provided.")
    }
    return value
}

internal fun requireNotNullOrEmpty(value: String?, propertyName: String): String {
    // An empty string counts as missing, but whitespace such as " " passes.
    if (value == null || value.isEmpty()) {
        throw InvalidInputException("'$propertyName' is mandatory, but was not provided.")
    }
    return value
}

/**
 * Padded base64url is required; a failure reports format code 203.
 */
internal fun validateACSHTL(value: String, propertyName: String) {
    if (!isValidBase64URLEncodedString(value, omitPadding = false)) {
        throw ValidationException(
            errorCode = "203",
            errorDescription = "$propertyName - is in invalid format",
            errorDetail = FORMAT_ERROR_DESCRIPTION
        )
    }
}

internal fun validateChallengeTimeOut(timeOut: Int): Int {
    if (timeOut < MINIMUM_TIME_OUT_IN_MINUTES) {
        // There is no upper bound, and the value is returned unchanged for inline assignment.
        throw InvalidInputException("Invalid time out value. Minimum time out should be $MINIMUM_TIME_OUT_IN_MINUTES minutes.")
    }
    return timeOut
}

@Suppress("SwallowedException")
inline fun <reified T : Enum<T>> validateFormatByEnum(value: String?, propertyName: String) {
    // Null or empty gives 201; otherwise the value must match a constant name, or failing that a
    // constant's toString(), else 203.
    if (value.isNullOrEmpty()) {
        throw ValidationException(
            errorCode = "201",
            errorDescription = "The field $propertyName shall be present",
        )
    }
    try {
        enumValueOf<T>(value)
    } catch (e: Exception) {
        try {
            // Fall back to matching the enum's string representation
            enumValues<T>().first { it.toString() == value }
        } catch (e: Exception) {
            throw ValidationException(
                errorCode = "203",
                errorDescription = "$propertyName - is in invalid format",
                errorDetail = FORMAT_ERROR_DESCRIPTION
            )
        }
    }
}

/**
 * Null passes through as null; on success the original string is returned, not the parsed color
 * int.
 */
fun validateHexColorCode(hexColorCode: String?): String? {
    return hexColorCode?.let {
        try {
            Color.parseColor(it)
            hexColorCode
        } catch (ex: IllegalArgumentException) {
            throw InvalidInputException("‘hexColorCode’ should be provided in Hex Format (e.g. #999999).", ex)
        }
    }
}

internal fun String.validateIsEqualTo(
    value: String?,
    propertyName: String,
    errorCode: String? = null,
    errorDescription: String? = null
) {
    // The receiver is the expected value, so a null value always fails; code and detail fall back
    // to "301" and a transaction ID message.
    if (this != value) {
        throw ValidationException(
            errorCode = errorCode ?: "301",
            errorDescription = "$propertyName received was invalid.",
            errorDetail = errorDescription
                ?: "Transaction ID received is not valid for the receiving component."
        )
    }
}

internal fun validateJSONBase64URLEncodedString(value: String, propertyName: String) {
    // Failure is reported as a decryption problem with code 302, not as a format error.
    if (!isValidBase64URLEncodedString(value)) {
        throw IncorrectEncodingException(
            errorCode = "302",
            errorDescription = "Property $propertyName could not be decrypted by the receiving system due to technical or other reason",
            errorDetail = "Unable to decrypt message"
        )
    }
}

internal fun <T> validateListSize(list: List<T>?, maxSize: Int, propertyName: String) {
    // A null list passes, and a size equal to maxSize is allowed.
    if (list != null && list.size > maxSize) {
        throw ValidationException(
            errorCode = "203",
            errorDescription = "The field $propertyName size should be less or equal than $maxSize",
        )
    }
}

internal fun validateMessageExtensionCriticality(name: String?, isCritical: Boolean?) {
    // Throws only for a name not in RECOGNIZED_MESSAGE_EXTENSIONS flagged exactly true; a null
    // isCritical is treated as non-critical.
    if (!RECOGNIZED_MESSAGE_EXTENSIONS.contains(name) && isCritical == true) {
        throw ValidationException(
            errorCode = "202",
            errorDescription = "Message extension not recognized",
        )
    }
}

internal const val MAX_SUPPORTED_MESSAGE_VERSION = "2.2.0"

/**
 * Null yields the maximum; otherwise the version must not exceed it: "2.1.0" is returned as is,
 * "2.3.0" is rejected and "2.2" fails as malformed. There is no lower bound.
 */
internal fun validateMessageVersion(messageVersion: String?): String {
    if (messageVersion != null) {
        if (!KotlinVersion(
                getMajor(MAX_SUPPORTED_MESSAGE_VERSION),
                getMinor(MAX_SUPPORTED_MESSAGE_VERSION),
                getPatch(MAX_SUPPORTED_MESSAGE_VERSION)
            ).isAtLeast(
                getMajor(messageVersion),
                getMinor(messageVersion),
                getPatch(messageVersion)
            )
        ) {
            throw InvalidInputException("The $messageVersion protocol version is unsupported.")
        }
        return messageVersion
    }
    return MAX_SUPPORTED_MESSAGE_VERSION
}

internal fun validateNonNegativeNumber(number: Int?, propertyName: String): Int? {
    return number?.let {
        // Zero is accepted here, unlike validatePositiveNumber; null returns null.
        if (number < 0) {
            throw InvalidInputException("$propertyName should be a non-negative value.")
        }
        number
    }
}

internal fun validateNullOrEmpty(
    value: String?,
    propertyName: String
) {
    if (value.isNullOrEmpty()) {
        throw ValidationException(
            errorCode = "201",
            errorDescription = "The field $propertyName shall be present",
        )
    }
}

internal fun <T> validateNullOrEmptyList(
    list: List<T>?,
    propertyName: String
) {
    if (list.isNullOrEmpty()) {
        throw ValidationException(
            errorCode = "201",
            errorDescription = "The field $propertyName shall be present",
        )
    }
}

internal fun validateOptionalString(value: String?, propertyName: String) {
    // Null is allowed, but an empty string is rejected with 203.
    if (value != null && value.isEmpty()) {
        throw ValidationException(
            errorCode = "203",
            errorDescription = "The field $propertyName shall be present",
        )
    }
}

internal fun validatePositiveNumber(number: Int?, propertyName: String): Int? {
    return number?.let {
        // Zero is rejected; null passes as null.
        if (number <= 0) {
            throw InvalidInputException("$propertyName should be a positive value.")
        }
        number
    }
}

internal fun validateStringLength(
    value: String?,
    length: Int,
    propertyName: String,
) {
    // Length is counted in UTF-16 chars, and null passes.
    if (value != null && value.length > length) {
        throw ValidationException(
            errorCode = "203",
            errorDescription = "The field $propertyName length should be less or equal than $length",
        )
    }
}

internal fun validateStringWithoutNumbers(value: String?, propertyName: String) {
    value?.let { text ->
        if (".*\\d.*".toRegex().matches(text)) {
            throw ValidationException(
                errorCode = "203",
                errorDescription = "$propertyName - is in invalid format",
                errorDetail = FORMAT_ERROR_DESCRIPTION
            )
        }
    }
}

internal const val DIRECTORY_SERVER_ID_REQUIRED_BYTE_LENGTH = 10

internal fun validateTenByteString(value: String?, propertyName: String): String {
    val nonEmptyValue = requireNotNullOrEmpty(value, propertyName)
    // Counts UTF-8 bytes, not characters: "ABCDEFGHIJ" passes, but any non-ASCII character adds
    // extra bytes.
    val size = nonEmptyValue.toByteArray().size
    if (size != DIRECTORY_SERVER_ID_REQUIRED_BYTE_LENGTH) {
        throw InvalidInputException("$propertyName=$value is not a valid 10-byte string.")
    }
    return nonEmptyValue
}

internal fun validateUUID(value: String?) {
    val invalidUUIDException = ValidationException(
        errorCode = "203",
        errorDescription = "Invalid UUID",
    )
    // The round trip makes only the canonical lowercase form pass; a null value makes fromString
    // throw, which is also reported as 203.
    val isValid = try {
        UUID.fromString(value).toString() == value
    } catch (e: Exception) {
        throw invalidUUIDException
    }
    if (!isValid) {
        throw invalidUUIDException
    }
}

/**
 * Detail text shared by every 203 format error in this file.
 */
const val FORMAT_ERROR_DESCRIPTION = "Data element not in the required format or value is invalid as defined in Table A.1"
