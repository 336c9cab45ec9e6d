/*
 * Tracks whether the screen is off so the location watchdog can pause, and offers a state line for
 * error reports. A receiver registered in the constructor sets paused on each screen broadcast and
 * saves the time the screen went off, both in memory and in the settings.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The location watchdog's state. ResultConsumer 0 checks on each tick that LocationService still
 * runs (AppState.locationServiceRunning) and saves the tick time; the checks pause while the
 * screen is off, whose time is kept here and in the settings.
 */
public final class LocationServiceMonitor {
    /** Set while the app itself stops the service. */
    public static volatile boolean stopExpected;
    public final AppSettings settings;
    public final FirebaseCrashlytics errorReporter;
    /**
     * Volatile because the receiver writes it while the watchdog may read it from another thread.
     */
    public volatile boolean paused;
    public volatile long screenOffTime;
    public boolean stopReported;
    public boolean inconsistencyReported;

    public LocationServiceMonitor(Context context, AppSettings settings, FirebaseCrashlytics errorReporter) {
        this.settings = settings;
        this.errorReporter = errorReporter;
        // Starts from the saved time, so it survives a restart of the process.
        screenOffTime = settings.screenOffTime.getValue();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast other than screen-off, which here can only be screen-on, clears
                // paused; screenOffTime keeps the last off time.
                paused = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
                if (paused) {
                    screenOffTime = System.currentTimeMillis();
                    settings.screenOffTime.setValue(screenOffTime);
                }
            }
        }, filter);
    }

    public String describeState() {
        return "notificationsEnabled " + AppState.notificationsEnabled + ", taskRemoved " + AppState.taskRemoved
                + ", screen off since " + DateFormatter.formatFullDate(screenOffTime);
    }
}
