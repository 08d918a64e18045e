/*
 * First step of deleting the account. Continue goes to onDeleteClicked and Cancel to
 * onCancelClicked of DeleteAccountViewModel, which also observes the view's lifecycle. Two
 * DeleteAccountFragmentFunction observers, indices 0 and 1, tint Continue and hide the keyboard.
 * Unlike Cancel, the back key goes to onBackClicked along with whether the fragment is visible.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.DeleteAccountBinding
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.DeleteAccountViewModel

/**
 * The first step of deleting the account.
 */
class DeleteAccountFragment : BaseBindingFragment<DeleteAccountBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    /**
     * Plain _binding, which can be null, for use where the view may already be gone.
     */
    private val bindingOrNull: DeleteAccountBinding?
        get() = _binding

    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        binding.deleteAccountContinue.setOnClickListener { viewModel.onDeleteClicked() }
        binding.deleteAccountCancel.setOnClickListener { viewModel.onCancelClicked() }
        viewModel.primaryColourLiveData.observe(DeleteAccountFragmentFunction(this, 0))
        viewModel.hideKeyboardLiveData.observe(DeleteAccountFragmentFunction(this, 1))
    }

    /**
     * Back calls onBackClicked, not the onCancelClicked used by the Cancel button.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "DeleteAccountFragment"

        // One colour for every state, so pressed and disabled states get the same tint.
        @JvmStatic fun onColourChanged(f: DeleteAccountFragment, colour: Int): Any {
            f.binding.deleteAccountContinue.backgroundTintList = ColorStateList.valueOf(colour)
            return Unit
        }

        // hideKeyboard accepts a nullable binding, so no null check is needed here.
        @JvmStatic fun onEvent(f: DeleteAccountFragment, unit: Unit): Any = f.bindingOrNull.hideKeyboard()
    }
}
