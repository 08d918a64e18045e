// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// an error the challenge ended with.
package com.talrono.judo3ds2.transaction.challenge

import com.talrono.judo3ds2.api.model.AcsErrorMessage
import com.talrono.judo3ds2.exception.AcsErrorMessageException

data class ErrorMessage(val errorCode: String, val errorDescription: String, val errorDetails: String?) {
    constructor(exception: AcsErrorMessageException) :
        this(exception.errorCode, exception.errorDescription, exception.errorDetail)

    constructor(message: AcsErrorMessage) : this(message.errorCode, message.errorDescription, message.errorDetail)
}
