package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.GetTravelPrograms
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.data.GetTravelProgramsRequest
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import kotlinx.coroutines.launch

/**
 * The travel programs of the account being paid with (for a booking or a hail-to-app trip): the
 * one chosen, and the card its program asks for.
 */
class TravelProgramController(val useCase: PresentationController.UseCase) : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = {
        if (useCase == PresentationController.UseCase.TravelProgramHailToApp) AnalyticsController.FLOW.HAIL_TO_APP
        else AnalyticsController.FLOW.BOOKING_CONFIGURATION
    }

    var accountTravelPrograms: List<GetTravelProgramContent> = emptyList()
        private set

    var selectedTravelProgram: GetTravelProgramContent? = null
        private set

    /**
     * The payment method (account) whose programs are listed.
     */
    var selectedPaymentMethodContent: GetPaymentMethodsContent = BookingController.getPaymentMethod()

    init {
        refreshTravelPrograms()
    }

    fun refreshTravelPrograms() {
        networkCalls += GetTravelPrograms.perform(GetTravelProgramsRequest(BookingController.pickupDate)) { response ->
            if (response.isSuccess()) {
                accountTravelPrograms = response.payload.content
                BookingController.travelPrograms = accountTravelPrograms
            }
        }
    }

    /** Lists the programs once those being fetched have come. */
    fun showTravelPrograms() {
        val calls = networkCalls.toList()
        CoroutineUtility.workScope().launch {
            calls.forEach { it.await() }
            presentationController.showTravelProgram(useCase)
        }
    }

    fun onAccountTravelProgramClicked(travelProgram: GetTravelProgramContent) {
        selectedTravelProgram = travelProgram
        // A program with validation questions applies once its answers are accepted (onTravelProgramValidated).
        if (!travelProgram.validationQuestions.isNullOrEmpty()) return presentationController.showTravelProgramQuestions(useCase)
        BookingController.confirmedTravelProgram = travelProgram
        presentationController.popBackStack()
    }

    /** The answers to the chosen program's questions were accepted: it applies, and the questions and the list close. */
    fun onTravelProgramValidated() {
        BookingController.confirmedTravelProgram = selectedTravelProgram
        presentationController.popBackStack()
        presentationController.popBackStack()
    }

    /**
     * The program's card was added: the booking goes on with it.
     */
    suspend fun onTravelProgramCardAdded() {
        BookingController.internalPaymentMethod = selectedPaymentMethodContent
        presentationController.popBackStack()
    }

    fun onClosed() {
        presentationController.popBackStack()
    }
}
