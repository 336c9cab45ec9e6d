package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The driver's settings and session, kept in the app's shared preferences.
 */
class AppSettings(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var seenMapsLollipopBug: Boolean
        get() = preferences.getBoolean("seenMapsLollipopBug", false)
        set(value) = preferences.edit().putBoolean("seenMapsLollipopBug", value).apply()

    /** The id the server gave the driver's device at registration. */
    fun getDeviceId(): String? = preferences.getString("uuid", null)
}
