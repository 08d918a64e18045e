// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the errors of a challenge; those with an error code are reported back to the ACS.
package com.talrono.judo3ds2.exception

abstract class AcsErrorMessageException(
    val errorCode: String,
    val errorDescription: String,
    val errorDetail: String? = null,
) : Exception(errorDescription)

class ACSTimeoutException : AcsErrorMessageException("402", "Transaction timed-out", "Timeout expiry reached for the transaction")

open class ProtocolErrorException(errorCode: String, errorDescription: String, errorDetail: String? = null) :
    AcsErrorMessageException(errorCode, errorDescription, errorDetail)

class ValidationException(errorCode: String, errorDescription: String, errorDetail: String? = null) :
    ProtocolErrorException(errorCode, errorDescription, errorDetail)

class IncorrectEncodingException(errorCode: String, errorDescription: String, errorDetail: String? = null) :
    AcsErrorMessageException(errorCode, errorDescription, errorDetail)

class InvalidInputException(message: String, cause: Throwable? = null) : Exception(message, cause)
