/*
 * Shows the driver note editor and relays its edits to DriverNoteViewModel: each text change, the
 * keyboard's done action and the confirm tap go out. Eight LiveData streams come back through
 * DriverNoteCallback objects indexed 0 to 7, and the companion functions are declared in the same
 * order as those indices. Each companion function applies one value to the binding. Unlike the
 * other fragments here, the view model is added as an observer of the fragment's own lifecycle in
 * onCreate, so it is attached once, before any view exists.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.ralvirex.premiumapp3.databinding.DriverNoteBinding
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.DriverNoteViewModel

/**
 * The note for the driver, up to 250 characters.
 */
class DriverNoteFragment : BaseBindingFragment<DriverNoteBinding>() {

    override val fragmentTag: String = FRAGMENT_TAG

    private val viewModel: DriverNoteViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DriverNoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // A null Editable becomes an empty string, so the view model always gets a String;
            // this also fires for text written by setNote.
            noteText.doAfterTextChanged { viewModel.textChangeFinished(it?.toString().orEmpty()) }
            // Returns true, consuming the action, only for Done, and only then calls
            // onFinishAction; any other action returns false and keeps its default handling.
            noteText.setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_DONE).also { if (it) viewModel.onFinishAction() }
            }
            // Reads the field at tap time rather than a value cached from textChangeFinished.
            confirm.setOnClickListener { viewModel.onConfirmClicked(noteText.text.toString()) }
        }
        with(viewModel) {
            primaryContrastColourLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 0))
            clearTextEditingForcesLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 1))
            allowDriverNoteSubmitLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 2))
            onDriverNoteSetLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 3))
            primaryColourStateListLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 4))
            topPaddingLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 5))
            hideKeyboardLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 6))
            onDriverNoteCountChangeLiveData.observe(DriverNoteCallback(this@DriverNoteFragment, 7))
        }
    }

    override fun onBackKeyPressed() {
        // The view model is told whether the fragment is visible when back is pressed.
        viewModel.onBackClicked(isVisible)
    }

    companion object {
        const val FRAGMENT_TAG = "DriverNoteFragment"

        @JvmStatic fun setConfirmTextColour(fragment: DriverNoteFragment, colour: Int): Any = fragment.binding.confirmText.setTextColor(colour)

        /**
         * The Unit argument only marks the event; its value is not used.
         */
        @JvmStatic fun clearNoteFocus(fragment: DriverNoteFragment, unit: Unit): Any {
            fragment.binding.noteText.clearFocus()
            return Unit
        }

        @JvmStatic fun setConfirmEnabled(fragment: DriverNoteFragment, isEnabled: Boolean): Any = with(fragment.binding) {
            confirm.isEnabled = isEnabled
            // Disabled shows at half opacity: alpha 0.5 against 1 when enabled.
            confirm.alpha = if (isEnabled) 1f else 0.5f
        }

        @JvmStatic fun setNote(fragment: DriverNoteFragment, note: String?): Any = with(fragment.binding.noteText) {
            // setText fires the doAfterTextChanged listener, so the view model hears this note
            // back through textChangeFinished.
            setText(note)
            // Puts the cursor at the end, e.g. position 5 for a five-character note.
            setSelection(text.length)
        }

        @JvmStatic fun setConfirmColours(fragment: DriverNoteFragment, colours: ColorStateList): Any {
            fragment.binding.confirm.setCardBackgroundColor(colours)
            return Unit
        }

        /**
         * Sets all four paddings, so left, right and bottom become 0.
         */
        @JvmStatic fun setTopPadding(fragment: DriverNoteFragment, topPadding: Int): Any = fragment.binding.root.setPadding(0, topPadding, 0, 0)

        @JvmStatic fun onHideKeyboard(fragment: DriverNoteFragment, unit: Unit): Any {
            fragment.binding.hideKeyboard()
            return Unit
        }

        @JvmStatic fun setNoteCount(fragment: DriverNoteFragment, count: String?): Any {
            fragment.binding.noteCount.text = count
            return Unit
        }
    }
}
