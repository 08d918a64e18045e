// Stand-in for the 3-D Secure 2 SDK core (com.talrono.judo3ds2), which no registry serves:
// the screen that hosts a challenge. It runs the ChallengePresenter for the ChallengeExtra it is
// started with (extra "CHALLENGE_EXTRA_KEY"), shows each CRes in the fragment its UI type names, and
// finishes with the outcome: RESULT_OK with the transStatus, RESULT_CANCELED, or RESULT_FAILED with
// the error.
package com.talrono.judo3ds2.ui.challenge

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.addCallback
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.talrono.judo3ds2.api.ApiService
import com.talrono.judo3ds2.api.model.CRes
import com.talrono.judo3ds2.security.EncryptionService
import com.talrono.judo3ds2.transaction.challenge.ErrorMessage
import com.talrono.judo3ds2.ui.challenge.base.BaseChallengeFragment
import com.talrono.judo3ds2.ui.challenge.base.ChallengeSubmitter
import com.talrono.judo3ds2.ui.challenge.html.HtmlChallengeFragment
import com.talrono.judo3ds2.ui.challenge.model.ChallengeData
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra
import com.talrono.judo3ds2.ui.challenge.multiselect.MultiSelectChallengeFragment
import com.talrono.judo3ds2.ui.challenge.singleselect.SingleSelectChallengeFragment
import com.talrono.judo3ds2.ui.challenge.text.TextChallengeFragment
import java.util.concurrent.TimeUnit

internal class ChallengeActivity : FragmentActivity(), ChallengeView, ChallengeSubmitter {

    private lateinit var presenter: ChallengePresenter
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { presenter.send(ChallengeAction.Timeout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = requireNotNull(IntentCompat.getParcelableExtra(intent, CHALLENGE_EXTRA_KEY, ChallengeExtra::class.java))
        onBackPressedDispatcher.addCallback(this) { presenter.send(ChallengeAction.Cancel) }
        handler.postDelayed(timeout, TimeUnit.MINUTES.toMillis(extra.timeOut.toLong()))
        presenter = ChallengePresenter(this, ApiService(), EncryptionService(), extra)
    }

    override fun onDestroy() {
        handler.removeCallbacks(timeout)
        super.onDestroy()
    }

    override fun navigate(cRes: CRes, extra: ChallengeExtra) {
        val fragment = when (cRes.acsUiType) {
            "01" -> TextChallengeFragment()
            "02" -> SingleSelectChallengeFragment()
            "03" -> MultiSelectChallengeFragment()
            "05" -> HtmlChallengeFragment()
            else -> return runtimeError("Unsupported ACS UI type ${cRes.acsUiType}")
        }
        fragment.arguments = bundleOf(BaseChallengeFragment.CRES_KEY to cRes)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun submitChallengeRequest(answer: String, isHtml: Boolean) =
        presenter.send(ChallengeAction.Submit(ChallengeData(answer, null, isHtml, null)))

    override fun submitError(e: Exception) = runtimeError(e.message ?: "Challenge failed")

    override fun cancelled() = finishWith(RESULT_CANCELED, Intent())

    override fun runtimeError(message: String) = finishWith(RESULT_FAILED, Intent().putExtra(EXTRA_ERROR, message))

    override fun protocolError(sdkTransactionId: String, errorMessage: ErrorMessage) =
        finishWith(RESULT_FAILED, Intent().putExtra(EXTRA_ERROR, errorMessage.errorDescription).putExtra(EXTRA_ERROR_CODE, errorMessage.errorCode))

    override fun challengeCompleted(sdkTransId: String, transStatus: String?) =
        finishWith(RESULT_OK, Intent().putExtra(EXTRA_TRANS_STATUS, transStatus))

    override fun timedOut() = runtimeError("Challenge timed out")

    private fun finishWith(resultCode: Int, data: Intent) {
        setResult(resultCode, data)
        finish()
    }

    companion object {
        const val CHALLENGE_EXTRA_KEY = "CHALLENGE_EXTRA_KEY"
        const val RESULT_FAILED = RESULT_FIRST_USER
        const val EXTRA_ERROR = "error"
        const val EXTRA_ERROR_CODE = "errorCode"
        const val EXTRA_TRANS_STATUS = "transStatus"
    }
}
