/*
 * Shows the libraries the app uses in a list, filtered by the search field. Typed text and library
 * taps go to CreditsListViewModel through CreditsListModelFunctionRouter. Toolbar colour and title
 * come back through CreditsListFunctionRouter. The library list and licence values are observed
 * directly, and each licence value opens a dialog with that library's first licence.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.mikepenz.aboutlibraries.entity.Library
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CreditsListBinding
import com.ralvirex.premiumapp3.ui.adapters.CreditsListRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.CreditsListViewModel

/**
 * The open-source credits: a searchable list of the libraries the app uses; a licence opens in a
 * dialog.
 */
class CreditsListFragment : BaseBindingFragment<CreditsListBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: CreditsListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CreditsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added on the view's lifecycle, so each rebuilt view registers the view model again.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        binding.libraryList.layoutManager = LinearLayoutManager(requireContext())
        val onSearchText = CreditsListModelFunctionRouter(viewModel, 0)
        // A null Editable is sent as an empty string, so the view model always receives text.
        binding.search.doAfterTextChanged { onSearchText.invoke(it?.toString() ?: "") }

        with(viewModel) {
            primaryColourLiveData.observe(CreditsListFunctionRouter(this@CreditsListFragment, 0))
            titleLiveData.observe(CreditsListFunctionRouter(this@CreditsListFragment, 1))
            // A new adapter is built for each emitted list. Website taps go straight to the view
            // model, and library taps go through router index 1.
            librariesLiveData.observe { libraries ->
                binding.libraryList.adapter = CreditsListRecyclerAdapter(
                    libraries,
                    viewModel::onWebsiteClicked,
                    CreditsListModelFunctionRouter(viewModel, 1)::invoke
                )
            }
            licenceLiveData.observe { showLicence(it) }
        }
    }

    private fun showLicence(library: Library) {
        // Only the first licence is shown; a library with an empty or null licence list opens no
        // dialog.
        val licence = library.licenses?.firstOrNull() ?: return
        AlertDialog.Builder(requireContext())
            .setTitle(licence.licenseName)
            .setMessage(Html.fromHtml(licence.licenseDescription, Html.FROM_HTML_MODE_COMPACT))
            .setPositiveButton(R.string.ok) { dialog, which -> onDialogButtonClicked(dialog, which) }
            .show()
    }

    /**
     * Back is ignored while the fragment isn't visible.
     */
    override fun onBackKeyPressed() {
        if (isVisible) viewModel.onBackClicked()
    }

    companion object {
        const val FRAGMENT_TAG = "CreditsListFragment"

        @JvmStatic
        fun updateToolbarColour(fragment: CreditsListFragment, colour: Int): Any =
            fragment.binding.toolbar.setBackgroundColor(colour)

        @JvmStatic
        fun updateTitle(fragment: CreditsListFragment, title: String): Any = with(fragment.binding) {
            toolbarTitle.text = title
        }

        @JvmStatic
        fun onSearchTextChanged(viewModel: CreditsListViewModel, text: String): Any = viewModel.onSearchTextChanged(text)

        @JvmStatic
        fun onLibraryClicked(viewModel: CreditsListViewModel, library: Library): Any = viewModel.onLibraryClicked(library)

        /**
         * The OK button only closes the dialog.
         */
        @JvmStatic
        fun onDialogButtonClicked(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}
