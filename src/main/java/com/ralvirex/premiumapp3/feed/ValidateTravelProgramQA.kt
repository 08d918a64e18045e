/*
 * Sends a travel program's id and its answered validation questions to be checked, and keeps the
 * whole program in the response's parameters. The receiver can then read from travelProgram which
 * program was checked; success is the plain status of the result.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.gson.annotations.SerializedName

/**
 * Checks the answers to a travel program's validation questions before booking under it.
 */
class ValidateTravelProgramQA : BaseClass() {

    @SerializedName("ValidateTravelProgramQAResult")
    var payload: BaseResult? = null

    /**
     * The cast throws when the response has no program stored here, and only perform stores one.
     */
    val travelProgram: GetTravelProgramContent
        get() = parameters[TRAVEL_PROGRAM] as GetTravelProgramContent

    /**
     * A missing result key leaves payload null, which reads as false.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val TRAVEL_PROGRAM = "travelProgram"

        fun perform(travelProgram: GetTravelProgramContent, responseHandler: ((ValidateTravelProgramQA) -> Unit)? = null): Tasks.Deferred =
            Tasks.Builder()
                .setUrl(AppGlobals.validateTravelProgramQA)
                .setBody(mutableMapOf(
                    "travelProgramId" to travelProgram.travelProgramId,
                    "validationQuestions" to travelProgram.validationQuestions,
                ))
                .setParameters(mutableMapOf(TRAVEL_PROGRAM to travelProgram))
                .execute(responseHandler)
    }
}
