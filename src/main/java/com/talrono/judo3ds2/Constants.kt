/*
 * Shared string constants: directory server identifiers, the two test ones public and the rest
 * internal, the "Y"/"N" indicator flags, the SDK reference number, certificate key identifiers,
 * and the error message texts used when encryption, JWS/JWE parsing, CRes handling, ACS
 * communication or the message counters fail.
 */
package com.talrono.judo3ds2

/**
 * These two identifiers are public, so code outside the module can refer to them; all other
 * constants here are internal.
 */
const val UL_TEST_RSA_DIRECTORY_SERVER_ID = "F055545342"
const val UL_TEST_EC_DIRECTORY_SERVER_ID = "F155545342"
/**
 * Single-character flags used where a field takes a yes/no indicator.
 */
internal const val YES_INDICATOR = "Y"
internal const val NO_INDICATOR = "N"
internal const val SDK_REFERENCE_NUMBER = "3DS_LOA_SDK_ALPL_020200_00454"
internal const val AMEX_DIRECTORY_SERVER_ID = "A000000025"
internal const val MASTERCARD_DIRECTORY_SERVER_ID = "A000000004"
internal const val VISA_DIRECTORY_SERVER_ID = "A000000003"
internal const val TEST_RSA_DIRECTORY_SERVER_ID = "F000000000"
internal const val TEST_EC_DIRECTORY_SERVER_ID = "F000000001"
internal const val FABRICK_TEST_RSA_DIRECTORY_SERVER_ID = "F121535344"
internal const val MASTERCARD_CERT_KEY_ID = "116f90eee124062e2ca9c8efeb54802c34d963a0"
internal const val VISA_CERT_KEY_ID = "747da056-476c-4296-a7c4-7e853e235ef0"
/**
 * The message texts below are fixed strings, so code that matches on an exception message depends
 * on their exact wording.
 */
internal const val EC_ENCRYPTION_FAILED = "EC encryption failed"
internal const val RSA_ENCRYPTION_FAILED = "RSA encryption failed"
internal const val JWS_PARSING_FAILED = "JWS parsing failed"
internal const val ENCRYPTION_OR_DECRYPTION_FAILED = "Encryption/Decryption failed"
internal const val UNSUPPORTED_ALGORITHM = "Unsupported algorithm"
internal const val JWE_PARSING_FAILED = "JWE parsing failed"
internal const val CRES_EMPTY = "CRes is empty"
internal const val CRES_DECRYPTION_FAILED = "CRes decryption failed"
internal const val ACS_ERROR_MESSAGE = "ACS communication failed"
internal const val SDK_COUNTER_S_TO_A_ZERO = "SDKCounterStoA zero"
internal const val SDK_COUNTER_A_TO_S_ZERO = "SDKCounterAtoS zero"
internal const val JWS_VALIDATION_FAILED = "JWS validation failed."
