/*
 * Static flags shared across threads with no lock: volatile makes each write visible to other
 * threads at once, but nothing here ties two fields into one atomic update.
 */
package unnamed;

/**
 * Process-wide state that LocationService sets and the location watchdog
 * (LocationServiceMonitor) reads.
 */
public final class AppState {
    /** Null until the service first starts, then whether it is running. */
    public static volatile Boolean locationServiceRunning;
    public static volatile boolean notificationsEnabled;
    /** Set when the app's task was removed, which stops the service. */
    public static volatile boolean taskRemoved;
}
