package com.ralvirex.premiumapp3

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import com.google.firebase.FirebaseApp
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.utils.Bootstrap
import org.koin.mp.KoinPlatform

/**
 * The manifest's Application: holds the process-wide context and starts Koin through Bootstrap.
 */
class ApplicationInstance : Application() {

    companion object {
        lateinit var instance: ApplicationInstance
            private set

        val context: Context
            @JvmName("context")
            get() = instance.applicationContext

        // UiUtility imports the Java-style accessor.
        fun getContext(): Context = instance.applicationContext

        fun getString(@StringRes resId: Int): String = context.getString(resId)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Screens inflate Material views from this context (e.g. the booking sheet's vehicle pages).
        setTheme(R.style.AppTheme)
        FirebaseApp.initializeApp(this)
        Bootstrap.start(this)
        KoinPlatform.getKoin().get<FirebaseMsgController>().createNotificationChannel()
    }
}
