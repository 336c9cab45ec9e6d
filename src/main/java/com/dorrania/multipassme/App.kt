package com.dorrania.multipassme

import android.app.Application
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import unnamed.AppComponent
import unnamed.AppConfig
import unnamed.AppGraph
import unnamed.CrashHandler
import unnamed.ErrorReporter
import unnamed.ErrorReportingNode
import unnamed.Logger
import unnamed.ServiceBuilder

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // create service builder
        ServiceBuilder.init(this)

        // get the ErrorReporter and plant a logging tree that reports to it
        val errorReporter = ErrorReporter.getInstance()
        Logger.plant(ErrorReportingNode(errorReporter))
        // The reporting node is planted first, so this line already reaches the error reporter.
        Logger.i("App started")

        // create app component
        appComponent = AppComponent(AppConfig(this))

        // set crash handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        // set seenMapsLollipopBug for crash reporter
        errorReporter.setCustomBoolean("seenMapsLollipopBug", appComponent!!.appSettings().seenMapsLollipopBug)

        // initialize AppMetrica SDK
        AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build())
    }

    companion object {
        /**
         * JvmField exposes this to Java as a plain static field, and it stays null until onCreate
         * has run.
         */
        @JvmField
        var appComponent: AppComponent? = null

        @JvmStatic
        fun component(): AppGraph? = appComponent
    }
}
