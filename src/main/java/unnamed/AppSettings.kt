/*
 * Maps the driver's session and preferences onto one private SharedPreferences file named
 * "settings". Most values are properties delegated to Pref, which reads and writes the file on
 * every access. Per-kind sound and vibration choices and the server-side flags are stored under
 * keys built at call time rather than as properties. The companion's properties array lists the
 * stored properties as KProperty1 references.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/**
 * The driver's settings and session, kept in the app's shared preferences, so that they survive a
 * restart. One instance is made by the app's component.
 */
class AppSettings(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    // Login and identity
    var login: String? by Pref("login", null)
    var token: String? by Pref("token", null)
    /** True once the driver has answered the overlay permission prompt for good. */
    var overlay: Boolean by Pref("overlay", false)
    var pushToken: String? by Pref("pushToken", null)
    var oldToken: String? by Pref("oldToken", null)
    var userId: String? by Pref("userId", null)
    private var storedUuid: String? by Pref("uuid", null)
    /** The id the server gave the driver's device at registration; it is the session's token too. */
    var uuid: String?
        get() = storedUuid
        set(value) {
            // Writing uuid writes token too, so after registration both keys hold the same value.
            // Reading uuid reads only the stored uuid, so changing token alone later leaves the
            // two different.
            storedUuid = value
            token = value
        }

    // Orders and tracking
    var orderId: Long by Pref("orderId", -1L)
    var taxingOn: Boolean by Pref("taxingOn", false)
    var timerTaxing: Boolean by Pref("timerTaxing", false)
    /** Whether switching the counter asks for a confirmation first. */
    var counterConfirmation: Boolean by Pref("counterConfirmation", false)
    var lastShown: Long by Pref("lastShown", 0L)
    var isCounterEnabled: Boolean by Pref("counterEnabled", false)
    var confirmStatusChange: Boolean by Pref("confirmStatusChange", true)

    // Airport offer and inspections
    var airportOfferText: String? by Pref("airportOfferText", null)
    var airportOfferRemindIn: Long by Pref("airportOfferRemindIn", 0L)
    var inspectionsKey: String? by Pref("inspectionsKey", null)

    // UI state
    var seenMapsLollipopBug: Boolean by Pref("seenMapsLollipopBug", false)
    var lastSeenChatItemId: String? by Pref("lastSeenChatItemId", null)
    var myLocationHidden: Boolean by Pref("myLocationHidden", false)
    var isNightMode: Boolean by Pref("nightMode", false)

    @JvmField val locationWasForceStopped = CachedLongPreference(preferences, "locationWasForceStopped", 0L)
    @JvmField val lastTickTime = CachedLongPreference(preferences, "lastTickTime", 0L)
    @JvmField val screenOffTime = CachedLongPreference(preferences, "screenOffTime", 0L)

    /** A driver setting that the server also keeps (on_line, push_for_urgent, robot). */
    fun getBoolean(name: String): Boolean = preferences.getBoolean(name, false)

    /**
     * apply() updates the in-memory values at once and writes the file in the background, so a
     * getBoolean right after this sees the new value.
     */
    fun setBoolean(name: String, value: Boolean) = preferences.edit().putBoolean(name, value).apply()

    fun now(): Long = System.currentTimeMillis()

    /**
     * The sound SoundPlayer plays for a message kind: the one chosen in the settings (stored under
     * "sound_" and the kind), else the kind's own built-in sound.
     */
    fun sound(kind: MessageType): Uri = preferences.getString("sound_" + kind.name, null)?.let(Uri::parse)
        ?: when (kind) {
            // With nothing stored for NEW_URGENT_ORDER, for example, the result is
            // SoundPlayer.urgentOrder. A kind in otherChannelKinds() gets sfxPhone, and any other
            // kind falls to SoundPlayer.order. The when is checked top to bottom, so the two named
            // kinds win even if otherChannelKinds() contains them.
            MessageType.NEW_URGENT_ORDER -> SoundPlayer.urgentOrder
            MessageType.YOUR_NEW_ORDER -> SoundPlayer.newOrder
            in MessageType.otherChannelKinds() -> SoundPlayer.sfxPhone
            else -> SoundPlayer.order
        }

    /** Signs out: every stored value goes. */
    fun clear() {
        // Wipes the whole file, including the sound_, vibration_ and server flag keys, not only
        // the delegated properties. The three CachedLongPreference fields keep their own
        // cachedValue outside the file, so each is reset after the wipe.
        preferences.edit().clear().apply()
        locationWasForceStopped.cachedValue = null
        lastTickTime.cachedValue = null
        screenOffTime.cachedValue = null
    }

    // Driver settings: the largest number of orders the server lets the driver hold, and
    // per message kind the sound SoundPlayer plays (stored under "sound_" and the kind) and vibration.
    var orderLimit: Long? by Pref("orderLimit", null)

    /**
     * Passing null calls putString with null, which SharedPreferences treats as removing the key,
     * so sound() falls back to the kind's built-in sound.
     */
    fun setSound(kind: MessageType, sound: Uri?) = preferences.edit().putString("sound_" + kind.name, sound?.toString()).apply()

    /**
     * Vibration is on by default for every kind until it is turned off.
     */
    fun vibration(kind: MessageType): Boolean = preferences.getBoolean("vibration_" + kind.name, true)

    fun setVibration(kind: MessageType, on: Boolean) = preferences.edit().putBoolean("vibration_" + kind.name, on).apply()

    /**
     * Every read checks contains first, so a missing key gives the default, while a stored value,
     * even false or 0, is returned as stored.
     */
    private class Pref<T>(private val key: String, private val default: T) : ReadWriteProperty<AppSettings, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: AppSettings, property: KProperty<*>): T =
            if (thisRef.preferences.contains(key)) thisRef.preferences.all[key] as T else default

        override fun setValue(thisRef: AppSettings, property: KProperty<*>, value: T) {
            val editor = thisRef.preferences.edit()
            // Assigning null removes the key, so the next read returns the default again. Only
            // String, Boolean and Long can be stored; any other type throws
            // IllegalArgumentException naming the key. For example, login = null removes "login"
            // and reads back null, while orderId reads -1 until a Long is put.
            when (value) {
                null -> editor.remove(key)
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Long -> editor.putLong(key, value)
                else -> throw IllegalArgumentException(key)
            }
            editor.apply()
        }
    }

    /**
     * The array holds uuid, the property that also sets token, rather than storedUuid, and it
     * leaves out orderLimit.
     */
    companion object {
        /** The stored properties, in the order their callers index them. */
        @JvmField
        val properties: Array<KProperty1<AppSettings, *>> = arrayOf(
            AppSettings::login, AppSettings::token, AppSettings::overlay, AppSettings::pushToken,
            AppSettings::oldToken, AppSettings::userId, AppSettings::uuid, AppSettings::orderId,
            AppSettings::taxingOn, AppSettings::timerTaxing, AppSettings::counterConfirmation,
            AppSettings::lastShown, AppSettings::isCounterEnabled, AppSettings::confirmStatusChange,
            AppSettings::airportOfferText, AppSettings::airportOfferRemindIn, AppSettings::inspectionsKey,
            AppSettings::seenMapsLollipopBug, AppSettings::lastSeenChatItemId, AppSettings::myLocationHidden,
            AppSettings::isNightMode
        )
    }
}
