/*
 * Builds the intent that opens the myPOS card-storing screen and reads that screen's result. When
 * a card was stored, it sends the card's model with the profile's first and last name to a save
 * request. The request's outcome arrives on the event bus in handle(). Success hands the content
 * to WalletController as a new credit-card payment method, and timeout or failure posts an error
 * event. Registration on the bus happens in init, which Kotlin runs on the first access to the
 * object.
 */
package com.ralvirex.premiumapp3.services.wallets

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.mypos.mobilepaymentssdk.MyPos
import com.mypos.mobilepaymentssdk.StoreCardActivity
import com.mypos.mobilepaymentssdk.StoredCardModel
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MyPosController : KoinComponent {

    private val walletController: WalletController by inject()
    private val settingsController: SettingsController by inject()

    init {
        // Runs once, on first use of the object, so handle only sees results posted after that.
        Bus.registerSubscriber(this)
    }

    private fun saveCreditCardUsingToken(storedCardModel: StoredCardModel) {
        SaveMyPosCreditCardUsingToken.perform(storedCardModel, ProfileController.firstName, ProfileController.lastName)
    }

    @Subscribe
    fun handle(response: SaveMyPosCreditCardUsingToken) {
        when (response.state) {
            Tasks.State.SUCCESS -> {
                // The content is force-unwrapped, so it must be present on success, and it becomes
                // the PaymentMethod's first argument.
                walletController.newPaymentMethodSaved(PaymentMethod(response.payload.content!!, PaymentMethod.PaymentType.CREDIT_CARD))
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> {
                // Both final failure states post the error event with true, while a failed screen
                // result below posts it with no argument.
                EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR(true)
            }
            // Intermediate running updates are ignored; only final states act.
            Tasks.State.RUNNING -> Unit
        }
    }

    fun getMyPosIntent(): Intent {
        return Intent(ApplicationInstance.context, StoreCardActivity::class.java).apply {
            // The verification amount is read from settings each time the intent is built.
            putExtra(MyPos.INTENT_EXTRA_VERIFICATION_AMOUNT, settingsController.myPosRegistrationAmount)
            putExtra(MyPos.INTENT_EXTRA_WITHOUT_CUSTOM_NAME, true)
            putExtra(MyPos.INTENT_EXTRA_AUTO_REVERSE, true)
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled screen, are dropped without any event.
     */
    fun checkMyPosResponse(activityResult: androidx.activity.result.ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // A missing data intent or a missing status extra both give -2, which fails the status
            // == 0 check below.
            val status = activityResult.data?.getIntExtra(MyPos.INTENT_EXTRA_STATUS, -2) ?: -2
            val storedCardModel: StoredCardModel? = when {
                // API 33 and later use the typed getParcelableExtra overload, and older releases
                // use the untyped one.
                Build.VERSION.SDK_INT >= 33 -> activityResult.data?.getParcelableExtra(MyPos.INTENT_EXTRA_STORED_CARD, StoredCardModel::class.java)
                else -> activityResult.data?.getParcelableExtra(MyPos.INTENT_EXTRA_STORED_CARD)
            }

            // The follow-up runs through ServiceController.postWhenRunning rather than directly in
            // this call.
            ServiceController.postWhenRunning {
                // A status of 0 together with a card means the card was stored
                if (status == 0 && storedCardModel != null) {
                    // The waiting view is shown before the request starts, and the request's
                    // outcome then comes back to handle.
                    EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)
                    saveCreditCardUsingToken(storedCardModel)
                } else {
                    EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR()
                }
            }
        }
    }
}
