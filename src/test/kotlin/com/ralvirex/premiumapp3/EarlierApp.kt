package com.ralvirex.premiumapp3

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.feed.Register
import com.ralvirex.premiumapp3.feed.SaveCreditCard
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The app's objects outlive a test: an earlier test's app (its controllers, screens and view models
 * on the static bus) would answer this one's events, and its started state would race this one's
 * start, as would its signed-in user. A test that starts the app lets them go first. The app's
 * objects (Kotlin objects) stay subscribed, as in a new process; the user signs out and is forgotten.
 */
fun releaseEarlierApp() {
    val eventBus = Bus.javaClass.getDeclaredField("defaultInstance\$delegate").run {
        isAccessible = true
        (get(Bus) as Lazy<*>).value as EventBus
    }
    val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").run {
        isAccessible = true
        (get(eventBus) as Map<*, *>).keys.filterNotNull()
    }
    subscribers.filter { runCatching { it.javaClass.getDeclaredField("INSTANCE") }.isFailure }.forEach { eventBus.unregister(it) }
    ProfileController.unregisterFirebase()
    PreferencesController.setPreviousLoginDetails(null)
    ServiceController.stop()
}

/**
 * A user registered at the stand-in, whose saved sign-in token MainActivity's start signs in with;
 * returns once the app is home (and home() holds). idleUntil is the test's own way of waiting.
 */
fun startSignedIn(firstName: String, email: String, phone: String, password: String, idleUntil: (() -> Boolean) -> Unit,
                  home: () -> Boolean = { true }): ActivityController<MainActivity> {
    var registered: Register? = null
    Register.perform(firstName, "Rider", email, phone, "GB", password, "captcha") { registered = it }
    idleUntil { registered != null }
    PreferencesController.setAutoLoginToken(registered!!.modifyToken!!)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    idleUntil { ServiceController.currentUIState == ServiceController.UIState.HOME && home() }
    return activity
}

/** A place as the app's address, at its position. */
fun address(text: String, latitude: Double, longitude: Double) = AppAddress(PopularAddress().also {
    it.addressText = text
    it.latitude = latitude
    it.longitude = longitude
})

/** A payment method saved at the stand-in (save, the feed call), returned once the app's wallet holds it (the first that is held). */
fun saveToWallet(save: Tasks.Deferred, idleUntil: (() -> Boolean) -> Unit, held: (GetPaymentMethodsContent) -> Boolean): GetPaymentMethodsContent {
    var saved = false
    CoroutineScope(Dispatchers.Default).launch { save.await(); saved = true }
    idleUntil { saved }
    val wallet = KoinPlatform.getKoin().get<WalletController>()
    wallet.sendGetMyWallet()
    val method = { wallet.getPaymentMethods()?.firstOrNull(held) }
    idleUntil { method() != null }
    return method()!!
}

/** The signed-in user's card, saved at the stand-in and chosen for the booking. */
fun chooseSavedCard(idleUntil: (() -> Boolean) -> Unit) {
    BookingController.internalPaymentMethod = saveToWallet(SaveCreditCard.perform("tok_visa", "4242", 0, "12/30"), idleUntil) {
        it.paymentMethod?.paymentType == PaymentMethod.PaymentType.CREDIT_CARD
    }
}

/** Once the laid-out list shows a row whose text (textId) matches, that row's view clickId is tapped. */
fun RecyclerView.tapRow(textId: Int, clickId: Int, idleUntil: (() -> Boolean) -> Unit, matches: (String) -> Boolean) {
    val row = {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(textId)?.text?.toString()?.let(matches) == true }
    }
    idleUntil { row() != null }
    row()!!.findViewById<View>(clickId)!!.performClick()
}
