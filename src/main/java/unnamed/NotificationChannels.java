/*
 * A static factory that is never instantiated; callers must check for API 26 first, as
 * OrderNotificationHandler does. Every channel it builds has high importance.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.annotation.RequiresApi;

/**
 * Makes the channels that push notifications are posted on (Android 8 and later).
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    @RequiresApi(26)
    public static NotificationChannel create(String channelId, String channelName) {
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
    }
}
