/*
 * Shows a travel program's validation questions one at a time and reports whether the answers were
 * accepted. The view model holds the question list, the current index and the validation result.
 * The fragment adds the view model as an observer of the view lifecycle, sends each typed answer
 * to it on Next, and redraws from three observed values. The companion handlers take the fragment
 * as an argument and only write to its binding or call back into the view model, so they need the
 * view to exist when they run.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TravelProgramQuestionsBinding
import com.ralvirex.premiumapp3.viewmodels.TravelProgramQuestionsViewModel

/**
 * A travel program's validation questions, one at a time, then the check of the answers.
 */
class TravelProgramQuestionsFragment : BaseBindingFragment<TravelProgramQuestionsBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: TravelProgramQuestionsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TravelProgramQuestionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on viewLifecycleOwner rather than the fragment, so the view model's lifecycle
        // callbacks follow the view and stop when the view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        binding.questionNext.setOnClickListener {
            // The previous error is hidden before the new answer goes out, so a rejection shown by
            // handleValidateResponse stays on screen only until the next attempt.
            binding.questionError.visibility = View.GONE
            viewModel.onAnswered(binding.questionAnswer.text.toString())
        }
        viewModel.questionIndexLiveData.observe(TravelProgramQuestionsCallback(this, 0))
        viewModel.savedLiveData.observe(TravelProgramQuestionsCallback(this, 1))
        viewModel.validateResponseLiveData.observe(TravelProgramQuestionsCallback(this, 2))
    }

    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "TravelProgramQuestionsFragment"

        @JvmStatic fun setQuestionIndex(f: TravelProgramQuestionsFragment, index: Int): Any {
            val questions = f.viewModel.questions
            val question = questions.getOrNull(index)
            // The counter is one-based: index 2 of 5 questions is shown as 3 of 5. Because
            // getOrNull is used, an index past the end does not throw; the counter is still shown,
            // the question text is cleared, and the answer becomes an empty string.
            f.binding.questionProgress.text = f.getString(R.string.travel_program_question_count, index + 1, questions.size)
            f.binding.questionText.text = question?.question
            f.binding.questionAnswer.setText(question?.answer.orEmpty())
            return Unit
        }

        @JvmStatic fun onQuestionsSaved(f: TravelProgramQuestionsFragment, unit: Unit): Any {
            f.binding.questionNext.isEnabled = false
            return Unit
        }

        // On success, control goes back to the view model through onValidated; on failure, the
        // error view is filled in and shown.
        @JvmStatic fun handleValidateResponse(f: TravelProgramQuestionsFragment, response: TravelProgramQuestionsViewModel.ValidateTravelProgramQAResponse): Any {
            if (response.isSuccess) {
                f.viewModel.onValidated()
            } else {
                // Only a null message falls back to the stock rejection string; an empty but
                // non-null message is shown as it is.
                f.binding.questionError.text = response.message ?: f.getString(R.string.travel_program_answers_rejected)
                f.binding.questionError.visibility = View.VISIBLE
            }
            return Unit
        }
    }
}
