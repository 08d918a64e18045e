/*
 * Shows a message dialog that is mostly driven by event bus messages. A show event fills in the
 * title, message, colours, buttons and an optional text field, then fades the root view in; a hide
 * event or a button or key press fades it out again. A small state machine (HIDDEN, SHOWING,
 * SHOWN, HIDING) gates these steps. The chosen Action is stored when a hide starts, so the
 * matching confirm, cancel or back callback runs as the fade-out begins. A show event that arrives
 * while another dialog is up waits in a single pending slot and is replayed after the fade-out
 * ends, or on resume.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.utils.showKeyboard

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomMessageDialogFragment : DialogFragment(), View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Theme picks the text and background colours in setupAttributes; FRIENDLY also gets the
     * smaller title size and is the only theme that can play the header animation.
     */
    enum class DialogTheme {
        DARK,
        RED,
        BLUE,
        FRIENDLY
    }

    /**
     * Style decides which of the four confirm and cancel controls are visible; all four share the
     * same click handling.
     */
    enum class DialogStyle {
        ONE_BUTTON,
        TWO_BUTTON,
        ONE_ICON,
        TWO_ICON
    }

    /**
     * Text-entry settings are copied from the show event in setupAttributes and read later by the
     * confirm path, the text watcher and the fade-out listener.
     */
    private var mIsTextEntry = false
    private var mTextMinRequiredLength = 0
    private var mOnConfirmListener: ((message: String) -> Unit)? = null
    private var mOnCancelListener: (() -> Unit)? = null
    private var mOnBackListener: (() -> Unit)? = null
    /**
     * Set by hideDialog before the fade-out starts, so fadeOutListener knows which callback to
     * run.
     */
    private var mAction: Action? = null

    /**
     * Main-thread handler that posts the delayed replay of a pending show event.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Normal cycle is HIDDEN to SHOWING (showDialog), SHOWING to SHOWN (fade-in end), then HIDING
     * (hideDialog) to HIDDEN (fade-out end).
     */
    enum class DialogState {
        SHOWING, SHOWN, HIDING, HIDDEN
    }

    private var currentState: DialogState? = null

    /**
     * Tag of the dialog on screen, used to match hide events and to drop repeat show events;
     * cleared once the dialog is hidden.
     */
    private var messageTag: String? = null
    /**
     * Single pending show event; a newer one replaces it, so only the latest waiting dialog is
     * shown.
     */
    private var newTransitionDialogInfo: EVENT_UI_SHOW_MESSAGE_DIALOG? = null
    private var _binding: FragmentCustomSingleDialogBinding? = null

    /**
     * Throws a NullPointerException outside the onCreateView to onDestroyView window, which is why
     * callbacks that can outlive the view test _binding first.
     */
    internal val binding get() = _binding!!

    enum class Action {
        Confirm,
        Cancel,
        Back,
        Dismiss
    }

    /**
     * With a minimum of 4 in text-entry mode, "123" leaves the dialog open and "1234" confirms;
     * the length must equal the minimum exactly. Without text entry, or with a minimum of 0,
     * confirm always hides.
     */
    private fun confirmPressed() {
        binding.hideKeyboard()

        if (!mIsTextEntry || mTextMinRequiredLength == 0 || binding.editTextView.length() == mTextMinRequiredLength)
            hideDialog(Action.Confirm)
    }

    /**
     * Attached only when a minimum length is set; it toggles both confirm controls on each edit so
     * they match the exact-length check in confirmPressed.
     */
    private val textWatcher = object : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.length == mTextMinRequiredLength) {
                binding.confirmButton.alpha = 1f
                binding.confirmButton.isEnabled = true
                // also update the icon button state
                binding.confirmIcon.alpha = 1f
                binding.confirmIcon.isEnabled = true
            } else {
                binding.confirmButton.alpha = 0.5f
                binding.confirmButton.isEnabled = false
                binding.confirmIcon.alpha = 0.5f
                binding.confirmIcon.isEnabled = false
            }
        }
    }

    /**
     * Resets every view the dialog uses, so no setting from an earlier show carries over to the
     * next one.
     */
    private fun setupAttributes(data: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        val fragment = this
        with(binding) {
            // The root takes the key listener so that back works even without a text field;
            // root.requestFocus at the end gives it focus.
            root.setOnKeyListener(fragment)
            mainHolder.visibility = View.VISIBLE
            titleTextView.text = data.title
            titleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                when (data.theme) {
                    DialogTheme.FRIENDLY -> SMALL_TITLE_TEXT_SIZE
                    else -> NORMAL_TITLE_TEXT_SIZE
                }
            )

            val color = ContextCompat.getColor(
                requireContext(), when (data.theme) {
                    DialogTheme.RED -> R.color.light_text
                    DialogTheme.DARK -> R.color.light_text
                    DialogTheme.BLUE -> R.color.light_text
                    DialogTheme.FRIENDLY -> R.color.text_header
                }
            )

            titleTextView.setTextColor(color)
            messageTextView.setTextColor(color)
            confirmButtonText.setTextColor(color)
            cancelButtonText.setTextColor(color)
            confirmButton.setStrokeColor(color)
            cancelButton.setStrokeColor(color)

            setupForAnimation(data)

            val backgroundColor = ContextCompat.getColor(
                requireContext(), when (data.theme) {
                    DialogTheme.RED -> R.color.red
                    DialogTheme.DARK -> R.color.impact_background
                    DialogTheme.BLUE -> R.color.blue_message
                    DialogTheme.FRIENDLY -> R.color.background
                }
            )

            mainHolder.setCardBackgroundColor(backgroundColor)
            confirmButton.setCardBackgroundColor(backgroundColor)
            cancelButton.setCardBackgroundColor(backgroundColor)

            when (data.style) {
                DialogStyle.TWO_ICON -> {
                    confirmButton.visibility = View.GONE
                    cancelButton.visibility = View.GONE
                    confirmIcon.visibility = View.VISIBLE
                    cancelIcon.visibility = View.VISIBLE
                }

                DialogStyle.ONE_ICON -> {
                    confirmButton.visibility = View.GONE
                    cancelButton.visibility = View.GONE
                    confirmIcon.visibility = View.VISIBLE
                    cancelIcon.visibility = View.GONE
                }

                DialogStyle.TWO_BUTTON -> {
                    confirmButton.visibility = View.VISIBLE
                    cancelButton.visibility = View.VISIBLE
                    confirmIcon.visibility = View.GONE
                    cancelIcon.visibility = View.GONE
                }

                DialogStyle.ONE_BUTTON -> {
                    confirmButton.visibility = View.VISIBLE
                    cancelButton.visibility = View.GONE
                    confirmIcon.visibility = View.GONE
                    cancelIcon.visibility = View.GONE
                }
            }

            messageTextView.text = data.message
            messageScrollView.visibility = if (messageTextView.length() > 0) View.VISIBLE else View.GONE

            // Clearing the text can fire a text watcher left from an earlier show; the explicit
            // enable or disable below runs after it, so those values win.
            editTextView.setText("")
            mIsTextEntry = data.isTextEntry
            if (mIsTextEntry) {
                // Numeric and secure flags combine into one of four input types; secure numeric
                // entry uses the number-password variation.
                editTextView.inputType =
                    if (data.isNumericEntry)
                        if (data.isSecureTextEntry) android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        else android.text.InputType.TYPE_CLASS_NUMBER
                    else
                        if (data.isSecureTextEntry) android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD or android.text.InputType.TYPE_CLASS_TEXT
                        else android.text.InputType.TYPE_CLASS_TEXT
                editTextView.hint = data.textEntryPlaceholder
                editTextView.visibility = View.VISIBLE
                editTextView.setOnKeyListener(fragment)
                editTextView.onFocusChangeListener = fragment
                mTextMinRequiredLength = data.minTextLength
                if (mTextMinRequiredLength > 0) {
                    confirmButton.alpha = 0.5f
                    confirmButton.isEnabled = false
                    // also update the icon button state
                    confirmIcon.alpha = 0.5f
                    confirmIcon.isEnabled = false
                    // Confirm starts disabled because the field was just emptied, and it stays so
                    // until the length reaches the minimum.
                    editTextView.addTextChangedListener(textWatcher)
                } else {
                    confirmButton.alpha = 1f
                    confirmButton.isEnabled = true
                    // also update the icon button state
                    confirmIcon.alpha = 1f
                    confirmIcon.isEnabled = true
                    // The same watcher instance may still be attached from an earlier show;
                    // removing it keeps it from disabling confirm here.
                    editTextView.removeTextChangedListener(textWatcher)
                }

                if (data.maxTextLength > 0) {
                    // Filters are replaced, not added, so an empty array removes any cap left by
                    // an earlier dialog.
                    editTextView.filters = arrayOf(InputFilter.LengthFilter(data.maxTextLength))
                } else {
                    editTextView.filters = arrayOf()
                }

            } else {
                mTextMinRequiredLength = 0
                confirmButton.alpha = 1f
                confirmButton.isEnabled = true
                // also update the icon button state
                confirmIcon.alpha = 1f
                confirmIcon.isEnabled = true
                editTextView.hint = null
                editTextView.visibility = View.GONE
                editTextView.setOnKeyListener(null)
                editTextView.onFocusChangeListener = null
            }

            confirmButtonText.text = data.confirmString
            cancelButtonText.text = data.cancelString
            mOnConfirmListener = data.confirmListener
            mOnCancelListener = data.cancelListener
            mOnBackListener = data.backListener

            root.requestFocus()
        }
    }

    private fun setupForAnimation(data: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        // The animation view is shown only for FRIENDLY with a non-null animation; in every other
        // case it is hidden and nothing plays.
        val showAnimation = data.theme == DialogTheme.FRIENDLY && data.animation != null
        binding.anim.visibility = if (!showAnimation) View.GONE else View.VISIBLE
        if (!showAnimation)
            return

        binding.anim.setAnimation(data.animation!!)
        binding.anim.playAnimation()
    }

    private fun showDialog(data: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        CrashlyticsController.log("showDialog: $fragmentTag - ${data.messageTag}")

        // Views are filled in before the state becomes SHOWING, so the fade-in never reveals stale
        // content.
        setupAttributes(data)

        messageTag = data.messageTag

        currentState = DialogState.SHOWING

        binding.hideKeyboard()

        with(binding.root) {
            // Fade-out end sets the root to GONE, so it must be made visible before fading in.
            visibility = View.VISIBLE
            // With one target value the animator starts from the current alpha, so a dialog that
            // faded out to 0 fades back to 1 over 300 ms.
            val animation = ObjectAnimator.ofFloat(binding.root, View.ALPHA, 1f)
            animation.duration = DIALOG_ANIMATION_DURATION
            animation.addListener(fadeInListener)
            animation.start()
        }
    }

    fun hideDialog(action: Action) {
        CrashlyticsController.log("hideDialog: $fragmentTag")

        // Only a SHOWING or SHOWN dialog on a visible fragment can be hidden; a second request
        // during the fade-out is ignored and the first Action stands.
        if (!isShowing)
            return

        _binding.hideKeyboard()

        currentState = DialogState.HIDING
        mAction = action

        // Fades from the current alpha, so a hide during the fade-in starts from the partly faded
        // value.
        val animation = ObjectAnimator.ofFloat(binding.root, View.ALPHA, 0f)
        animation.duration = DIALOG_ANIMATION_DURATION
        animation.addListener(fadeOutListener)
        animation.start()
    }

    private val fadeInListener = object : AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // A hide that began during the fade-in keeps its HIDING state.
            if (currentState != DialogState.SHOWING)
                return
            currentState = DialogState.SHOWN

            if (mIsTextEntry && _binding != null)
                binding.editTextView.showKeyboard()
        }
    }

    private val fadeOutListener = object : AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

            // Text is read before the views are hidden or reset, and it is passed to the confirm
            // callback only.
            val text = if (mIsTextEntry) binding.editTextView.text.toString() else ""

            // Dismiss, used for bus-driven hides, runs no callback.
            when (mAction) {
                Action.Confirm -> mOnConfirmListener?.invoke(text)
                Action.Cancel -> mOnCancelListener?.invoke()
                Action.Back -> mOnBackListener?.invoke()
                else -> {}
            }

        }

        override fun onAnimationEnd(animation: Animator) {
            // The transition to HIDDEN happens only if the dialog is still HIDING.
            if (currentState == DialogState.HIDING) {
                currentState = DialogState.HIDDEN
                messageTag = null

                if (_binding != null) {
                    with(binding) {
                        root.visibility = View.GONE
                        mainHolder.visibility = View.INVISIBLE

                        // A queued dialog is shown 300 ms after this one is gone; removing earlier
                        // callbacks first keeps only one replay pending.
                        if (newTransitionDialogInfo != null) {
                            handler.removeCallbacks(animTransitionDelayed)
                            handler.postDelayed(
                                animTransitionDelayed,
                                DIALOG_ANIMATION_DURATION
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread. When HIDDEN the event is shown at once; otherwise it is queued
     * unless both tags are set and equal. For example, with "a" showing, another "a" is dropped
     * and "b" waits in the slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        if (currentState == DialogState.HIDDEN) {
            newTransitionDialogInfo = null

            showDialog(event)
        } else if (messageTag == null || event.messageTag == null || messageTag != event.messageTag) {
            newTransitionDialogInfo = event
        }
    }

    /**
     * Without a thread mode this runs on the posting thread. It hides only when the showing tag is
     * in the event's tag list; an untagged dialog is never hidden this way.
     */
    @Subscribe
    fun handle(event: EVENT_UI_HIDE_MESSAGE_DIALOG) {
        if (messageTag != null && event.tags.contains(messageTag!!)) {
            hideDialog(Action.Dismiss)
        }
    }

    /**
     * Confirm goes through the length check in confirmPressed, while cancel hides straight away.
     */
    override fun onClick(v: View?) {
        if (_binding == null)
            return

        with(binding) {
            if (v == confirmButton || v == confirmIcon) {
                confirmPressed()
            } else if (v == cancelButton || v == cancelIcon) {
                hideDialog(Action.Cancel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashlyticsController.log("onCreate: $fragmentTag")
        super.onCreate(savedInstanceState)

        // Registration is tied to the fragment's lifetime rather than the view's; it is undone in
        // onDestroy.
        Bus.registerSubscriber(this)

        currentState = DialogState.HIDDEN
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashlyticsController.log("onCreateView: $fragmentTag")
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        CrashlyticsController.log("onDestroy: $fragmentTag")
        super.onDestroy()

        Bus.unregisterSubscriber(this)
    }

    override fun onDestroyView() {
        CrashlyticsController.log("onDestroyView: $fragmentTag")
        // Drops any queued replay so it cannot run against a destroyed view; listeners are cleared
        // so they do not outlive it.
        handler.removeCallbacks(animTransitionDelayed)
        _binding = null
        mOnConfirmListener = null
        mOnCancelListener = null
        mOnBackListener = null
        super.onDestroyView()
    }

    /**
     * Registered only on the text field in text-entry mode; the keyboard closes when the field
     * loses focus.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            _binding.hideKeyboard()
        }
    }

    override fun onKey(
        view: View,
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean {
        // Handles only key-up, and returns true to consume back and enter; key-down events and
        // other keys pass through.
        if (keyEvent.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideDialog(Action.Back)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                confirmPressed()
                return true
            }
        }
        return false
    }

    override fun onPause() {
        CrashlyticsController.log("onPause: $fragmentTag")
        super.onPause()
    }

    override fun onResume() {
        CrashlyticsController.log("onResume: $fragmentTag")
        super.onResume()

        // While hidden, the dialog views are kept out of sight, and any show event queued while
        // paused is replayed through handle, which shows it at once.
        if (currentState == DialogState.HIDDEN) {
            with(binding) {
                root.visibility = View.GONE
                mainHolder.visibility = View.INVISIBLE
            }
            if (newTransitionDialogInfo != null) {
                handle(newTransitionDialogInfo!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CrashlyticsController.log("onViewCreated: $fragmentTag")

        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            confirmButton.setOnClickListener(this@CustomMessageDialogFragment)
            cancelButton.setOnClickListener(this@CustomMessageDialogFragment)
            confirmIcon.setOnClickListener(this@CustomMessageDialogFragment)
            cancelIcon.setOnClickListener(this@CustomMessageDialogFragment)
        }
    }

    /**
     * Calls handle instead of showDialog, so the HIDDEN check and the slot clearing still apply.
     */
    private val animTransitionDelayed = Runnable {
        newTransitionDialogInfo?.let { handle(it) }
    }

    val fragmentTag: String
        get() = "CustomMessageDialogFragment"

    /**
     * A null state also counts as showing here, as long as the fragment is visible.
     */
    val isShowing: Boolean
        get() = currentState != DialogState.HIDING && currentState != DialogState.HIDDEN && isVisible

    companion object {
        const val FRAGMENT_TAG = "CustomMessageDialogFragment"

        /**
         * 300 ms is used for both fades and for the gap before a queued dialog appears; the title
         * sizes are in sp.
         */
        private const val DIALOG_ANIMATION_DURATION = 300L
        private const val NORMAL_TITLE_TEXT_SIZE = 24f
        private const val SMALL_TITLE_TEXT_SIZE = 18f
    }
}
