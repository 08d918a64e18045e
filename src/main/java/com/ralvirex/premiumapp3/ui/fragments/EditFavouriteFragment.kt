/*
 * Shows the favourite being edited and passes name edits, address taps, save and delete to
 * EditFavouriteViewModel. Nine LiveData streams come back through EditFavouriteCallback objects
 * indexed 0 to 8, in the same order as the companion functions that apply them. The address
 * reaches the screen two ways: setAddressLines writes both lines, and setSavedAddress fills the
 * first line only while it is empty. Name edits and name updates meet in one EditText, so setName
 * writes only when the text differs. A delete result pops the back stack.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.EditFavouriteBinding
import com.ralvirex.premiumapp3.viewmodels.EditFavouriteViewModel

/**
 * Editing a saved favourite: its name, its address, or deleting it.
 */
class EditFavouriteFragment : BaseBindingFragment<EditFavouriteBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: EditFavouriteViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditFavouriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the view model follows each view as it is created and
        // destroyed.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        with(binding) {
            // Every edit, including one made by setName, goes to onNameChanged; a null Editable
            // becomes an empty string.
            editFavouriteName.doAfterTextChanged { viewModel.onNameChanged(it?.toString().orEmpty()) }
            editFavouriteAddressLayout.setOnClickListener { viewModel.onAddressLayoutClicked() }
            editFavouriteSave.setOnClickListener { viewModel.onSaveClicked() }
            editFavouriteDelete.setOnClickListener { viewModel.onDeleteClicked() }
        }
        with(viewModel) {
            // The fragment is the first argument to every callback; the second picks the stream, 0
            // to 8.
            val f = this@EditFavouriteFragment
            addressLinesLiveData.observe(EditFavouriteCallback(f, 0))
            titleResLiveData.observe(EditFavouriteCallback(f, 1))
            nameLiveData.observe(EditFavouriteCallback(f, 2))
            deletedLiveData.observe(EditFavouriteCallback(f, 3))
            addressLiveData.observe(EditFavouriteCallback(f, 4))
            errorLiveData.observe(EditFavouriteCallback(f, 5))
            primaryColourStateListLiveData.observe(EditFavouriteCallback(f, 6))
            iconLiveData.observe(EditFavouriteCallback(f, 7))
            saveEnabledLiveData.observe(EditFavouriteCallback(f, 8))
        }
    }

    /**
     * isVisible tells the view model whether this screen is showing when back is pressed.
     */
    override fun onBackKeyPressed() = viewModel.onBackClicked(isVisible)

    companion object {
        const val FRAGMENT_TAG = "EditFavouriteFragment"

        /** The address, in its two lines. */
        @JvmStatic fun setAddressLines(f: EditFavouriteFragment, lines: Pair<*, *>): Any {
            // A null element sets null text, which leaves that line empty.
            f.binding.editFavouriteAddressLine1.text = lines.first?.toString()
            f.binding.editFavouriteAddressLine2.text = lines.second?.toString()
            return Unit
        }

        /** The title. */
        @JvmStatic fun setEditTitle(f: EditFavouriteFragment, title: Int): Any = f.binding.editFavouriteTitle.setText(title)

        /** The name. */
        @JvmStatic fun setName(f: EditFavouriteFragment, name: String): Any {
            // Writing only on a difference stops setText from firing the text listener with the
            // same name, which would send it back to onNameChanged, and keeps the cursor where the
            // user left it.
            if (f.binding.editFavouriteName.text.toString() != name) f.binding.editFavouriteName.setText(name)
            return Unit
        }

        /** Deleted: back to the list. */
        @JvmStatic fun onDeleted(f: EditFavouriteFragment, unit: Unit): Any = f.presentationController.popBackStack()

        /** The address as saved, until a new one is picked. */
        @JvmStatic fun setSavedAddress(f: EditFavouriteFragment, address: String): Any {
            if (f.binding.editFavouriteAddressLine1.text.isNullOrEmpty()) f.binding.editFavouriteAddressLine1.text = address
            return Unit
        }

        /** An error. */
        @JvmStatic fun setError(f: EditFavouriteFragment, error: String): Any {
            f.binding.editFavouriteError.text = error
            // An empty string hides the error row; any other text shows it.
            f.binding.editFavouriteError.visibility = if (error.isEmpty()) View.GONE else View.VISIBLE
            return Unit
        }

        /** The buttons' colour. */
        @JvmStatic fun setSaveColours(f: EditFavouriteFragment, colours: ColorStateList): Any {
            f.binding.editFavouriteSave.backgroundTintList = colours
            return Unit
        }

        /** The category's icon. */
        @JvmStatic fun setIcon(f: EditFavouriteFragment, icon: Int): Any = f.binding.editFavouriteIcon.setImageResource(icon)

        /** Save is enabled. */
        @JvmStatic fun setSaveEnabled(f: EditFavouriteFragment, enabled: Boolean): Any {
            f.binding.editFavouriteSave.isEnabled = enabled
            return Unit
        }
    }
}
