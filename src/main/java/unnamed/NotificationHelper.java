/*
 * Sets a notification builder to show no badge icon and returns it for chaining.
 */
package unnamed;

import android.app.Notification;

public final class NotificationHelper
{
	public static Notification.Builder setBadgeIconType(Notification.Builder builder)
	{
		return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
	}
}
