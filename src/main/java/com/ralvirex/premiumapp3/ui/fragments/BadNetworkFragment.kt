package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.BadNetworkBinding
import com.ralvirex.premiumapp3.viewmodels.BadNetworkViewModel

/**
 * Shown while the backend cannot be reached at the start: rotating messages, or "no internet"
 * while the device is offline. The start is retried once the connection is back.
 */
class BadNetworkFragment : BaseBindingFragment<BadNetworkBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: BadNetworkViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BadNetworkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewModel.updateMessage.observe { binding.message.text = it }
        viewModel.primaryColourLiveData.observe { binding.progress.indeterminateTintList = android.content.res.ColorStateList.valueOf(it) }
    }

    override fun onBackKeyPressed() {
        presentationController.finish()
    }

    companion object {
        const val FRAGMENT_TAG = "BadNetworkFragment"
    }
}
