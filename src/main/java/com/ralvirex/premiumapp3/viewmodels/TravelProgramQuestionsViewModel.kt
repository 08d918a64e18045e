/*
 * Walks the selected travel program's validation questions, with questionIndexLiveData as the
 * cursor. Each answer is trimmed and stored on its question object, and the index advances. After
 * the last question, the whole program goes to ValidateTravelProgramQA, whose result is posted for
 * the screen. When the screen reports acceptance, onValidated posts savedLiveData and notifies
 * TravelProgramController. Back steps to the previous question, or leaves from the first.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.PaymentMethodState
import kotlinx.coroutines.launch

/**
 * The validation questions of a travel program, one at a time; the answers are checked
 * (ValidateTravelProgramQA) before the program applies to the trip.
 */
class TravelProgramQuestionsViewModel(savedStateHandle: SavedStateHandle) :
    ScopeBaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    data class ValidateTravelProgramQAResponse(val isSuccess: Boolean, val message: String?)

    /**
     * Resolved lazily from the Koin scope of this model's use case.
     */
    private val travelProgramController by Bootstrap.inject<TravelProgramController>(useCase.scope)

    /**
     * The analytics flow is derived from the use case through PaymentMethodState each time it is
     * read.
     */
    override val flowName: () -> AnalyticsController.FLOW = { PaymentMethodState.getState(useCase).flow }
    override val screenName: () -> String = { "TravelProgramQuestions" }
    override val className = "TravelProgramQuestionsFragment"

    val program: GetTravelProgramContent?
        get() = travelProgramController.selectedTravelProgram

    val questions: List<GetTravelProgramContent.ValidationQuestion>
        get() = program?.validationQuestions.orEmpty()

    val questionIndexLiveData = MutableLiveData(0)
    val savedLiveData = MutableLiveData<Unit>()
    val validateResponseLiveData = MutableLiveData<ValidateTravelProgramQAResponse>()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
    }

    /** Keeps the answer of the shown question and moves on; after the last, checks them all. */
    fun onAnswered(answer: String) {
        val index = questionIndexLiveData.value ?: 0
        // The answer is written onto the question object itself; an index outside the list stores
        // nothing.
        questions.getOrNull(index)?.answer = answer.trim()
        // Example: with three questions, the answers at index 0 and 1 advance the cursor, and the
        // answer at index 2 starts validation. With no questions, the first answer validates at
        // once.
        if (index + 1 < questions.size) {
            post(questionIndexLiveData, index + 1)
            return
        }
        // Without a selected program, nothing is sent.
        val program = program ?: return
        ValidateTravelProgramQA.perform(program) { response ->
            post(validateResponseLiveData, ValidateTravelProgramQAResponse(response.isSuccess(), response.payload?.info?.details))
        }
    }

    /** The answers were accepted: the program applies to the trip. */
    fun onValidated() {
        // Without a selected program, nothing is saved or reported.
        if (program == null) return
        viewModelScope.launch {
            post(savedLiveData, Unit)
            travelProgramController.onTravelProgramValidated()
        }
    }

    fun onBackClicked(isVisible: Boolean) {
        if (!isVisible) return
        val index = questionIndexLiveData.value ?: 0
        // From a later question, back steps one question back; from the first, it pops the screen.
        if (index > 0) post(questionIndexLiveData, index - 1) else presentationController.popBackStack()
    }
}
