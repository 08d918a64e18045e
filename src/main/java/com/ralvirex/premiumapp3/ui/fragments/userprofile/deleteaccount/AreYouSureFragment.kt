/*
 * Last confirmation before the account is deleted. Delete and Cancel go to AreYouSureViewModel,
 * which observes the view's lifecycle. Three AreYouSureFragmentFunction observers, indices 0 to 2,
 * tint the Delete button, hide the keyboard and set the message text. The back key and Cancel make
 * the same call, passing whether the fragment is visible.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.AreYouSureBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel

/**
 * The last confirmation before the account is deleted.
 */
class AreYouSureFragment : BaseBindingFragment<AreYouSureBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Plain _binding, which can be null, used where the view may already be gone.
     */
    private val bindingOrNull: AreYouSureBinding?
        get() = _binding

    private val viewModel: AreYouSureViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AreYouSureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        binding.areYouSureDelete.setOnClickListener { viewModel.onDeleteClicked() }
        binding.areYouSureCancel.setOnClickListener { viewModel.onCancelClicked(isVisible) }
        viewModel.primaryColourLiveData.observe(AreYouSureFragmentFunction(this, 0))
        viewModel.hideKeyboardLiveData.observe(AreYouSureFragmentFunction(this, 1))
        viewModel.messageLiveData.observe(AreYouSureFragmentFunction(this, 2))
    }

    override fun onBackKeyPressed() = viewModel.onCancelClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "AreYouSureFragment"

        // One colour for every state, so pressed and disabled states get the same tint.
        @JvmStatic fun onColourChanged(f: AreYouSureFragment, colour: Int): Any {
            f.binding.areYouSureDelete.backgroundTintList = ColorStateList.valueOf(colour)
            return Unit
        }

        // hideKeyboard accepts a nullable binding, so this call needs no null check.
        @JvmStatic fun onEvent(f: AreYouSureFragment, unit: Unit): Any = f.bindingOrNull.hideKeyboard()

        // Takes a CharSequence, so styled text keeps its spans.
        @JvmStatic fun onTextChanged(f: AreYouSureFragment, message: CharSequence): Any = f.binding.areYouSureMessage.setText(message)
    }
}
