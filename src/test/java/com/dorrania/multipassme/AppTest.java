/*
 * Checks that starting the app leaves a wired static component whose config context is the app, an
 * ErrorReportingNode among Timber's trees, a CrashHandler as the default uncaught-exception
 * handler, an "App started" log and a seenMapsLollipopBug key in Crashlytics, and an active
 * AppMetrica config. It then checks that CrashHandler both reports a crash to Crashlytics and
 * passes it to the handler it wraps.
 */
package com.dorrania.multipassme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.appmetrica.analytics.AppMetrica;
import timber.log.Timber;
import unnamed.CrashHandler;
import unnamed.ErrorReportingNode;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsWithComponentLoggingTreeAndCrashHandler() {
        // The cast holds because Robolectric builds the manifest's application class before each
        // test.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(App.appComponent);
        assertSame(App.appComponent, App.component());
        assertSame(app, App.appComponent.config.context);
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof ErrorReportingNode));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
        assertTrue(reporter.getLogs().contains("App started"));
        // The key must be present and false at start, so the map lookup gives Boolean false rather
        // than null.
        assertEquals(false, reporter.getKeys().get("seenMapsLollipopBug"));
        assertNotNull(AppMetrica.getActiveConfig());
    }

    @Test
    public void uncaughtExceptionReachesReporterAndPreviousHandler() {
        // A one-element array lets the lambda record the forwarded throwable, because a lambda may
        // only capture effectively final locals.
        Throwable[] passedOn = new Throwable[1];
        CrashHandler handler = new CrashHandler((thread, throwable) -> passedOn[0] = throwable);
        RuntimeException crash = new RuntimeException("crash");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn[0]);
        assertTrue(FirebaseCrashlytics.getInstance().getExceptions().contains(crash));
    }
}
