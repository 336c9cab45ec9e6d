package com.dorrania.multipassme

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.AppComponent
import unnamed.AppConfig
import unnamed.CrashHandler
import unnamed.ErrorReportingNode

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // set up Firebase
        FirebaseApp.initializeApp(this)

        // get the crash reporter and plant a logging tree that reports to it
        val errorReporter = FirebaseCrashlytics.getInstance()
        Timber.plant(ErrorReportingNode(errorReporter))
        // The reporting node is planted first, so this line already reaches the error reporter.
        Timber.i("App started")

        // create app component
        appComponent = AppComponent(AppConfig(this))

        // set crash handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        // set seenMapsLollipopBug for crash reporter
        errorReporter.setCustomKey("seenMapsLollipopBug", appComponent!!.appSettings().seenMapsLollipopBug)

        // initialize AppMetrica SDK
        AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build())

        // delete the inspection photos of sessions other than this one
        GlobalScope.launch(Dispatchers.IO) { appComponent!!.periodicWorkerProvider.get().purgeInspections() }
    }

    companion object {
        /**
         * JvmField exposes this to Java as a plain static field, and it stays null until onCreate
         * has run.
         */
        @JvmField
        var appComponent: AppComponent? = null

        @JvmStatic
        fun component(): AppComponent? = appComponent
    }
}
