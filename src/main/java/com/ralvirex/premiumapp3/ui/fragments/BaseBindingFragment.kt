package com.ralvirex.premiumapp3.ui.fragments

import androidx.viewbinding.ViewBinding

/**
 * A screen whose views come from a view binding, held from onCreateView to onDestroyView.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    @Suppress("PropertyName")
    protected var _binding: VB? = null

    val binding: VB
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
