/*
 * Forwards three kinds of one-argument callbacks to static TravelProgramQuestionsFragment methods:
 * a question index, a saved event carried as Unit, and the view model's validation response.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.TravelProgramQuestionsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TravelProgramQuestionsCallback implements Function1 {
    public final int caseIndex;
    public final TravelProgramQuestionsFragment fragment;

    public TravelProgramQuestionsCallback(TravelProgramQuestionsFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 0 expects an Integer and 1 a Unit with no data; index 2 and any other value are
        // cast to the validation response type.
        switch (caseIndex) {
            case 0:
                return TravelProgramQuestionsFragment.setQuestionIndex(fragment, (Integer) value);
            case 1:
                return TravelProgramQuestionsFragment.onQuestionsSaved(fragment, (Unit) value);
            default:
                return TravelProgramQuestionsFragment.handleValidateResponse(fragment,
                        (TravelProgramQuestionsViewModel.ValidateTravelProgramQAResponse) value);
        }
    }
}
