/*
 * Exposes a shared singleton whose final timestamp and time zone are always null.
 */
package unnamed;

import java.util.TimeZone;

public final class DateSettings {
    public static final DateSettings INSTANCE = new DateSettings();
    public final Long timestamp;
    public final TimeZone timeZone;

    public DateSettings() {
        timestamp = null;
        timeZone = null;
    }
};
