/*
 * Shows a multi-select challenge as one checkbox per option and sends the keys of the checked
 * boxes to the presenter as one comma-joined string. populateViews builds the checkboxes inside
 * challengeInput and tags each one with its option key. The submit listener set in onViewCreated
 * reads those tags back from the container's children. The fragment's binding exists only from
 * onCreateView until onDestroyView.
 */
package com.talrono.judo3ds2.ui.challenge.multiselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.databinding.MultiSelectChallengeFragmentBinding
import com.talrono.judo3ds2.ui.challenge.base.BaseChallengeFragment
import com.talrono.judo3ds2.ui.challenge.components.JudoCheckbox

class MultiSelectChallengeFragment : BaseChallengeFragment() {

    private val checkboxes: MutableList<JudoCheckbox> = mutableListOf()
    private var _binding: MultiSelectChallengeFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding: MultiSelectChallengeFragmentBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = MultiSelectChallengeFragmentBinding.inflate(inflater, container, false)

        // Taken from the inflated root so that onViewCreated can reach the shared submit button.
        baseChallengeLayoutBinding = binding.root.binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        baseChallengeLayoutBinding?.submitAuthenticationButton?.setOnClickListener {
            val selectedValues = mutableListOf<String>()

            // Walks the children in insertion order, so keys appear in option order and unchecked
            // boxes are skipped.
            binding.challengeInput.children.forEach { view ->
                val checkBox = view as JudoCheckbox
                if (checkBox.isChecked) {
                    selectedValues.add(checkBox.tag.toString())
                }
            }

            // For example, checked keys "a" and "c" give "a,c"; with nothing checked an empty
            // string is still submitted.
            val challengeAnswer = selectedValues.joinToString(",")
            presenter.submitChallengeRequest(challengeAnswer)
        }
    }

    override fun populateViews(cRes: CRes) {
        super.populateViews(cRes)

        // A null option list adds no boxes.
        cRes.challengeSelectInfo?.let {
            it.forEach { itemMap ->
                val checkbox = JudoCheckbox(requireContext())
                // Only the first entry of each map is used: its key becomes the tag that is
                // submitted and its value the visible label. An empty map throws here.
                val entry = itemMap.entries.first()

                checkbox.text = entry.value
                checkbox.tag = entry.key

                binding.challengeInput.addView(checkbox)
                checkboxes.add(checkbox)
            }
        }
    }
}
