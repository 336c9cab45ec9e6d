/*
 * Gates requests after failed responses. onResponse counts failures and sets the wall-clock time
 * before which isRequestAllowed answers false. computeDelay picks that wait from the status code.
 * Every method is synchronized on the instance, so all of them see a consistent failureCount and
 * nextAllowedTimeMillis.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class BackoffController {
    public final BackoffConfig policy;
    public int failureCount;
    public long nextAllowedTimeMillis;

    public static final long ONE_DAY_MILLIS = TimeUnit.HOURS.toMillis(24);
    public static final long THIRTY_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(30);

    /**
     * Creates the shared WallClock and BackoffConfig only if they are absent, so every later
     * controller reuses the same config.
     */
    public BackoffController() {
        // lazily create the shared clock and config instances
        if (WallClock.instance == null) {
            WallClock.instance = new WallClock(2);
        }
        WallClock clock = WallClock.instance;
        if (BackoffConfig.instance == null) {
            BackoffConfig.instance = new BackoffConfig(clock);
        }
        policy = BackoffConfig.instance;
    }

    public final synchronized boolean isRequestAllowed() {
        if (failureCount == 0) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > nextAllowedTimeMillis) {
            return true;
        }
        return false;
    }

    /**
     * Only the count is cleared; the stale nextAllowedTimeMillis is harmless because
     * isRequestAllowed returns true first while the count is zero.
     */
    public final synchronized void reset() {
        failureCount = 0;
    }

    public final synchronized void onResponse(int statusCode) {
        // Codes 2xx, 401 and 404 clear the backoff; every other code adds a failure.
        if ((statusCode >= 200 && statusCode < 300) || statusCode == 401 || statusCode == 404) {
            reset();
            return;
        }
        failureCount++;
        long delay = computeDelay(statusCode);
        long currentTime = System.currentTimeMillis();
        nextAllowedTimeMillis = currentTime + delay;
    }

    public final synchronized long computeDelay(int statusCode) {
        if (statusCode == 429 || (statusCode >= 500 && statusCode < 600)) {
            // Example: on the third failure this is 2^3 = 8 ms, plus 0 to 999 ms of jitter, so the
            // 30-minute cap of 1,800,000 ms binds only when the count is large. Codes other than
            // 429 and 5xx wait a full day.
            double exponentialPart = Math.pow(2.0, failureCount);
            long randomJitter = (long) (Math.random() * 1000.0);
            long calculatedDelay = (long) (exponentialPart + randomJitter);
            return Math.min(calculatedDelay, THIRTY_MINUTES_MILLIS);
        } else {
            return ONE_DAY_MILLIS;
        }
    }
}
