// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the option views of the select challenges, and the root of the native challenge layouts, which
// adds the shared part (info, submit and resend) below the challenge's own input.
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import com.talrono.judo3ds2.databinding.BaseChallengeLayoutBinding

class JudoCheckbox(context: Context) : CheckBox(context)

class JudoRadioButton(context: Context) : RadioButton(context)

class ChallengeLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val binding = BaseChallengeLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onFinishInflate() {
        super.onFinishInflate()
        removeView(binding.root)
        addView(binding.root)
    }
}
