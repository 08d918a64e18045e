/*
 * Wraps an inflated EditText in a card whose stroke colour shows focus and error state, and adds a
 * shake, an optional eye icon and a tick icon. Styled attributes set the hint, input type, IME
 * action and length limit during construction. Every text edit goes through the internal watcher,
 * which clears any error before passing the callback to the caller's watcher. setError and
 * onFocusChange share the error state only through the EditText's text colour, which isError reads
 * back. The container saves the child's state inside its own Bundle because the child's own saving
 * is switched off.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CardViewEditTextBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.UiUtility
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import kotlin.jvm.JvmOverloads
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CardViewEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener, KoinComponent {

    /**
     * Injected lazily through Koin and read only in init, and only outside edit mode.
     */
    private val settingsController: SettingsController by inject()

    private var binding: CardViewEditTextBinding

    /**
     * Optional caller listener that receives every callback after the internal handling.
     */
    private var customTextWatcher: TextWatcher? = null

    private var animErrorShake: TranslateAnimation? = null

    private var defaultTextColour: Int = 0

    private var activeColour: Int = 0

    private var errorColour: Int = 0

    private val textWatcher = object : TextWatcher() {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            customTextWatcher?.beforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            customTextWatcher?.onTextChanged(s, start, before, count)
        }

        // Clearing first means any edit, including a programmatic setText, removes the error
        // styling before the caller sees the change.
        override fun afterTextChanged(s: Editable) {
            setError(null)

            customTextWatcher?.afterTextChanged(s)
        }
    }

    init {

        isSaveEnabled = true

        val layoutInflater = LayoutInflater.from(context)

        binding = CardViewEditTextBinding.inflate(layoutInflater, this, true)

        binding.editText.onFocusChangeListener = this

        // The container saves this child's state under TEXT_KEY instead. Otherwise each instance's
        // child would save under the same inflated view id.
        binding.editText.isSaveEnabled = false

        binding.editText.addTextChangedListener(textWatcher)

        defaultTextColour = ContextCompat.getColor(context, R.color.text_body)

        binding.passwordIcon.icon?.icon = FontAwesome.Icon.faw_eye

        // In the layout editor the settings controller is not read, and blue stands in for the
        // active colour.
        activeColour = if (isInEditMode) Color.BLUE else settingsController.secondaryColour

        errorColour = ContextCompat.getColor(context, R.color.red)

        // The zero type arguments are Animation.ABSOLUTE, so the view moves between -6 and +6
        // pixels horizontally. CycleInterpolator(3f) repeats that swing three times within the 500
        // ms.
        animErrorShake = TranslateAnimation(0, -6f, 0, 6f, 0, 0f, 0, 0f).apply {
            duration = 500
            interpolator = CycleInterpolator(3f)
        }

        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.CardViewEditText
            )

            // attribute indexes: 0 hint, 1 imeOptions, 2 inputType, 3 maxLength
            setHint(array.getString(0))

            // -1 means the attribute is absent, and then the EditText keeps the input type from
            // its layout.
            val inputType = array.getInt(2, -1)

            if (inputType > -1) {
                setInputType(inputType)
            }

            setImeOptions(
                array.getInt(
                    1,
                    EditorInfo.IME_ACTION_NEXT
                )
            )

            // This always installs a LengthFilter. An absent attribute gives 0, which the filter
            // treats as unlimited.
            setMaxTextLength(array.getInt(3, 0))

            array.recycle()
        }
    }

    // replaces any existing filter of the same type
    private inline fun <reified T : InputFilter> applyInputFilter(inputFilter: T) {
        // Removes filters that are instances of T and appends the new one. Calling
        // setMaxTextLength(10) and then setMaxTextLength(20) leaves a single
        // CardViewEditText.LengthFilter limited to 20.
        val editText = binding.editText
        val filters = editText.filters
            .filterNot { it is T }
            .toMutableList()

        filters.add(inputFilter)

        editText.filters = filters.toTypedArray()
    }

    private fun isError(): Boolean {
        return binding.editText.currentTextColor == errorColour
    }

    /**
     * A null message clears the error. Any non-null message, including the default empty string,
     * applies the red stroke, shake and red text. Only a non-empty message also shows the
     * EditText's error popup, so setError() styles the field with no popup.
     */
    fun setError(message: String? = "") {
        if (!message.isNullOrEmpty()) {
            binding.editText.error = message
        } else {
            binding.editText.error = null
        }

        message?.run {
            binding.card.strokeColor = errorColour
            binding.root.startAnimation(animErrorShake)
            binding.editText.setTextColor(errorColour)
        } ?: run {
            // Raised on every clear, so each keystroke raises it through the text watcher.
            EVENT_UI_HIDE_TOAST(true)
            binding.card.strokeColor =
                if (binding.editText.isFocused) activeColour else Color.TRANSPARENT
            binding.editText.setTextColor(defaultTextColour)
        }
    }

    fun setImeOptions(value: Int) {
        binding.editText.imeOptions = value
    }

    private fun setInputType(value: Int) {
        // The typeface is captured and reapplied because changing the input type can replace it,
        // for example with monospace for password types.
        val fonts = binding.editText.typeface
        binding.editText.inputType = value
        binding.editText.typeface = fonts

        // Class and variation are compared as whole values, so only the password variations show
        // the eye icon.
        val classAndVariation = value and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        // Flags outside the two masks do not affect the match. TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_NO_SUGGESTIONS (0x80081) masks to 0x81 and
        // shows the icon.
        if (classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
            classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
            classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
            classAndVariation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        ) {
            binding.passwordIcon.visibility = View.VISIBLE
            binding.passwordIcon.setOnClickListener {
                UiUtility.togglePasswordCensure(binding.editText, binding.passwordIcon)
            }
        } else {
            binding.passwordIcon.visibility = View.GONE
            binding.passwordIcon.setOnClickListener(null)
        }
    }

    fun setHint(hint: String?) {
        binding.editText.hint = hint
    }

    fun setMaxTextLength(maxLength: Int) {
        // A value of zero or less removes the length limit.
        applyInputFilter(LengthFilter(maxLength))
    }

    fun allowOnlyAlphaNumericCharacters() {
        // Any earlier AlphaNumericFiler is replaced rather than stacked.
        applyInputFilter(AlphaNumericFiler())
    }

    fun enable(enabled: Boolean) {
        binding.editText.isEnabled = enabled
    }

    fun setText(value: String) {
        binding.editText.setText(value)
    }

    fun setCustomTextWatcher(listener: TextWatcher?) {
        customTextWatcher = listener
    }

    fun setCustomEditorAction(listener: TextView.OnEditorActionListener?) {
        binding.editText.setOnEditorActionListener(listener)
    }

    fun getText(): String {
        return binding.editText.text.toString()
    }

    fun getLength(): Int {
        return binding.editText.length()
    }

    fun setTypeface(tf: Typeface?) {
        binding.editText.typeface = tf
    }

    fun getEditText(): EditText {
        return binding.editText
    }

    fun clearError() {
        setError(null)
    }

    /**
     * INVISIBLE keeps the icon's space in the layout. Passing false shows the icon whatever the
     * input type is.
     */
    fun setPasswordInvisible(invisible: Boolean) {
        binding.passwordIcon.visibility = if(invisible) View.INVISIBLE else View.VISIBLE
    }

    fun setTickVisible(visible: Boolean) {
        binding.tickIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }
    fun setEditTextInvisible(invisible: Boolean) {
        binding.editText.visibility = if(invisible) View.INVISIBLE else View.VISIBLE
    }

    override fun isTransitionGroup(): Boolean {
        // treat this view as a single unit in transitions
        return true
    }

    /**
     * The error colour takes priority over both the focused and the unfocused stroke.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.card.strokeColor =
                if (isError()) errorColour else activeColour
        } else {
            binding.card.strokeColor =
                if (isError()) errorColour else Color.TRANSPARENT
        }
    }

    /**
     * onRestoreInstanceState casts its argument to Bundle, so both states must travel in this
     * Bundle.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(TEXT_KEY, binding.editText.onSaveInstanceState())
        bundle.putParcelable(SUPER_KEY, super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle: Bundle = state as Bundle

        // From API 33 the typed getParcelable is used, and older versions fall back to the untyped
        // form.
        binding.editText.onRestoreInstanceState(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(TEXT_KEY, Parcelable::class.java)
            } else {
                bundle.getParcelable(TEXT_KEY)
            }
        )

        super.onRestoreInstanceState(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(SUPER_KEY, Parcelable::class.java)
            } else {
                bundle.getParcelable(SUPER_KEY)
            }
        )
    }

    /**
     * A length filter that returns a non-null value and treats maxLength of zero or less as no
     * limit.
     */
    class LengthFilter(val maxLength: Int) : InputFilter.LengthFilter(maxLength) {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // do not limit length
            if (maxLength <= 0) {
                // A null source becomes an empty string, because the return type is non-null.
                return source ?: ""
            }

            // use default action and limit the input length
            return super.filter(source, start, end, dest, dstart, dend) ?: source ?: ""
        }
    }

    /**
     * Tests the whole source, not only the range from start to end. Pasting "ab-1" is rejected
     * entirely and an empty string is returned.
     */
    class AlphaNumericFiler() : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {

            return if (source.toString().matches(Regex(ALPHA_NUMERIC_REGEX_PATTERN))) {
                source ?: ""
            } else ""
        }
    }

    companion object {
        private const val TEXT_KEY = "TEXT"
        private const val SUPER_KEY = "SUPER"
        /**
         * The pattern requires at least one character.
         */
        private const val ALPHA_NUMERIC_REGEX_PATTERN = "[a-zA-Z0-9]+"
    }
}
