/*
 * Holds the driver's settings for every screen. Switch states live in one static map keyed by
 * setting name; setup seeds the map from the stored settings. updateSetting changes a state at
 * once, marking it as turning, calls the server, and then settles the change or rolls it back.
 * Every change rebuilds a SettingsState for the main screen. The view model also asks the server
 * for its settings and for the version check, handing both answers to SettingsTimeCheck, and it
 * stores night mode and the sound and vibration of each message kind.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.dorrania.multipassme.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The driver's settings on the main screen: the on-line, push-for-urgent and robot switches,
 * which the server keeps too, and the settings the server sends. The component injects its
 * dependencies.
 */
public final class SettingsViewModel extends BaseViewModel {
    /** The group of a driver setting (on_line, push_for_urgent). */
    public static final String DEFAULT_SETTING = "setting";

    /** A switch: its state while a change is on its way to the server is TURNING_ON or TURNING_OFF. */
    public enum SwitchState {
        ON, OFF, TURNING_ON, TURNING_OFF;

        /**
         * A change on its way counts toward its target: TURNING_ON is on and TURNING_OFF is off,
         * so a pending switch shows where it is going.
         */
        public final boolean isOn() {
            return this == ON || this == TURNING_ON;
        }

        public static SwitchState of(boolean on) {
            return on ? ON : OFF;
        }
    }

    /** What the main screen's switches and menu show. */
    public static final class SettingsState {
        public final SwitchState showOrdersInTransporting;
        public final SwitchState onLine;
        public final SwitchState notifications;
        public final SwitchState robot;
        public final Boolean ritmUser;
        public final String ritmLkLogin;
        public final String ritmLkPassword;
        public final Event<Object> obsoleteVersionEvent;

        public SettingsState(SwitchState showOrdersInTransporting, SwitchState onLine, SwitchState notifications,
                SwitchState robot, Boolean ritmUser, String ritmLkLogin, String ritmLkPassword,
                Event<Object> obsoleteVersionEvent) {
            this.showOrdersInTransporting = showOrdersInTransporting;
            this.onLine = onLine;
            this.notifications = notifications;
            this.robot = robot;
            this.ritmUser = ritmUser;
            this.ritmLkLogin = ritmLkLogin;
            this.ritmLkPassword = ritmLkPassword;
            this.obsoleteVersionEvent = obsoleteVersionEvent;
        }
    }

    /** Switch states by setting name; the last one known, shared by every screen. */
    private static final Map<String, SwitchState> switches = new ConcurrentHashMap<>();

    public AppSettings settings;
    public ApiService api;
    public FirebaseCrashlytics errorReporter;
    /** The group of a driver flag (robot). */
    public final String flags = "flag";
    public boolean initialized;
    public Long serverBootTime;
    public Event<Object> updateRequired;
    /** Whether the server's settings name a RITM driver; null until they say (the drawer's items). */
    public Boolean ritmUser;

    public final MutableState<SettingsState> stateLive = new MutableState<>();
    public final MutableState<Object> settingsChanged = new MutableState<>();
    public final MutableState<Boolean> nightMode = new MutableState<>(Boolean.FALSE);
    public final MutableState<Boolean> wrongTimeEvent = new MutableState<>();
    public final MutableState<Boolean> unregisteredEvent = new MutableState<>();
    public final MutableState<Boolean> soundEnabled = new MutableState<>(), vibrationEnabled = new MutableState<>(),
            pushEnabled = new MutableState<>(), showMap = new MutableState<>(), showTraffic = new MutableState<>(),
            showClientName = new MutableState<>(), showClientPhone = new MutableState<>(),
            showPaymentType = new MutableState<>(), keepScreenOn = new MutableState<>(),
            confirmStatusChange = new MutableState<>(), largeFont = new MutableState<>(),
            listShowDate = new MutableState<>(), listShowAddress = new MutableState<>(),
            listShowPrice = new MutableState<>(), listShowComment = new MutableState<>(),
            listShowOptions = new MutableState<>(), listShowRoute = new MutableState<>(),
            detailsShowDate = new MutableState<>(), detailsShowAddress = new MutableState<>(),
            detailsShowPrice = new MutableState<>(), detailsShowComment = new MutableState<>(),
            detailsShowOptions = new MutableState<>(), detailsShowRoute = new MutableState<>();
    public final MutableState<String> contactPhone = new MutableState<>(), contactEmail = new MutableState<>(),
            websiteUrl = new MutableState<>(), aboutText = new MutableState<>();

    /**
     * This reads the shared map rather than the stored settings, so an on_line state absent from
     * the map counts as off, while a pending turn-on already counts as on.
     */
    public static boolean isOnline() {
        SwitchState state = switches.get("on_line");
        return state != null && state.isOn();
    }

    /**
     * Unboxes a nullable Boolean, falling back only on null; for example, valueOr(null, true) is
     * true.
     */
    public static boolean valueOr(Boolean value, boolean fallback) {
        return value != null ? value : fallback;
    }

    /** The driver as the RITM LK cabinet asks for them: id and auth key. */
    public final MutableState<DriverProfile> driverProfile = new MutableState<>();

    public final boolean isDarkTheme() {
        // Boolean.TRUE.equals treats a null value as not dark.
        return Boolean.TRUE.equals(nightMode.getValue());
    }

    /** Reads the switches as last stored. */
    public final void setup() {
        driverProfile.set(new DriverProfile(settings.getUuid(), settings.getToken()));
        // Every server-kept switch is reset to its stored value, which overwrites any TURNING
        // state left in the shared map.
        for (String name : switchNames()) {
            switches.put(name, SwitchState.of(settings.getBoolean(name)));
        }
        nightMode.set(settings.isNightMode());
        // updateState runs last, so the first SettingsState already carries the seeded switches.
        updateState();
    }

    /** The server's on-line state, which overrides the stored one. */
    public final void setAcceptingOrders(boolean acceptingOrders) {
        // The value is stored and mapped directly, with no server call and no updateState, so it
        // shows at the next state rebuild.
        settings.setBoolean("on_line", acceptingOrders);
        switches.put("on_line", SwitchState.of(acceptingOrders));
    }

    public final void updateState() {
        // The first switch is always OFF here, and the login and password are always null; only
        // the three named switches, ritmUser and the pending update event are carried over.
        stateLive.set(new SettingsState(SwitchState.of(false), stateOf("on_line"), stateOf("push_for_urgent"),
                stateOf("robot"), ritmUser, null, null, updateRequired));
        // settingsChanged is set to TRUE on every rebuild, so observers learn that something
        // changed, but not what.
        settingsChanged.set(Boolean.TRUE);
    }

    public static SwitchState stateOf(String name) {
        SwitchState state = switches.get(name);
        // A name absent from the map counts as OFF.
        return state != null ? state : SwitchState.OFF;
    }

    public final void updateFlag(boolean value, String name, String group) {
        // Flags use the same request as settings; only the group differs, which is flags for the
        // robot classes.
        updateSetting(value, name, group);
    }

    /**
     * Sends a switched setting to the server; the switch shows the change as on its way until the
     * answer comes. An accepted change is stored, a refused or failed one is undone.
     */
    public final void updateSetting(boolean value, String name, String group) {
        // previous is captured before the switch is marked as turning, so a refused or failed
        // answer can put back exactly what was shown.
        SwitchState previous = stateOf(name);
        // The map changes before the request is sent, so the switch shows the pending state at
        // once; for example, ON becomes TURNING_OFF when switched off.
        switches.put(name, value ? SwitchState.TURNING_ON : SwitchState.TURNING_OFF);
        updateState();
        // The request runs on the io scheduler and the answer is handled on the main thread, where
        // the map, the stored value and the state are changed.
        disposables.add(api.updateSetting(new SettingRequest(settings.getToken(), group, name, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("updateSetting %s response: %s", name, response.getResultCode());
                    // Only result code 0 is accepted; any other code is treated like a network
                    // failure and rolls the switch back.
                    if (response.getResultCode() == 0) {
                        // The value is stored only after the server accepts it, so a later setup
                        // restores the last accepted state.
                        settings.setBoolean(name, value);
                        switches.put(name, SwitchState.of(value));
                    } else {
                        switches.put(name, previous);
                        errorMessage.set(new Event<>(R.string.network_error));
                    }
                    updateState();
                }, error -> {
                    Timber.e("updateSetting %s failed: %s", name, error.toString());
                    // A failed call leaves the stored value unchanged and restores the previous
                    // map state; for example, the switch goes back to OFF after a failed turn-on.
                    switches.put(name, previous);
                    errorMessage.set(new Event<>(R.string.network_error));
                    updateState();
                }));
    }

    // ---- Orders ----
    /** Whether a FIXED order may be set out for: the driver must be on line. */
    public static boolean isAllowedInFixed() {
        // A pending turn-on already allows it, since isOnline treats TURNING_ON as on.
        return isOnline();
    }

    // Server settings and driver settings

    /** The order options, and the car classes taken by hand and by the robot; ServiceOptions' keys. */
    public static final List<String> ORDER_OPTIONS = Arrays.asList("nameplate", "babyChair", "booster", "animal",
            "busLane", "courier"),
            MANUAL_CLASSES = Arrays.asList("manualStandard", "manualEconom", "manualMinivan", "manualComfort",
                    "manualComfortPlus", "manualBusiness"),
            ROBOT_CLASSES = Arrays.asList("robotStandard", "robotEconom", "robotMinivan", "robotComfort",
                    "robotComfortPlus", "robotBusiness");

    /** Called on a settings answer with isResyncRequired. */
    public final SyncNotifier syncNotifier = new SyncNotifier();

    /**
     * Every switch that the server keeps too: the options and manual classes go with
     * updateSetting(value, name, DEFAULT_SETTING), the robot classes with updateFlag(value, name, flags).
     */
    private static List<String> switchNames() {
        // Builds a new list on each call: the three main-screen switches, then the three name
        // groups, which makes 3 + 6 + 6 + 6 = 21 names.
        List<String> names = new ArrayList<>(Arrays.asList("on_line", "push_for_urgent", "robot"));
        names.addAll(ORDER_OPTIONS);
        names.addAll(MANUAL_CLASSES);
        names.addAll(ROBOT_CLASSES);
        return names;
    }

    /** Asks for the server's settings; SettingsTimeCheck's default kind applies them. */
    public final void getSettings() {
        // Only subscribeOn is set, so SettingsTimeCheck runs on an io thread rather than the main
        // thread, and errors are only logged.
        disposables.add(api.getSettings(new TokenRequest(settings.getToken()))
                .subscribeOn(Schedulers.io())
                .subscribe(new SettingsTimeCheck(this, 2), error -> Timber.e("getSettings failed: %s", error.toString())));
    }

    /** Asks whether this version of the app may still be used; SettingsTimeCheck 1 reads the answer. */
    public final void checkVersion() {
        // This has the same shape as getSettings: the answer is handled on an io thread, and a
        // failure is only logged as a warning.
        disposables.add(api.checkVersion(new TokenRequest(settings.getToken()))
                .subscribeOn(Schedulers.io())
                .subscribe(new SettingsTimeCheck(this, 1), error -> Timber.w("checkVersion failed: %s", error.toString())));
    }

    public final void setNightMode(boolean on) {
        // The choice is stored first so that the recreated activity reads the new theme, and is
        // then published to observers.
        settings.setNightMode(on);
        nightMode.set(on);
    }

    /** The sound SoundPlayer plays for a kind of message; null goes back to the kind's own. */
    public final void setSound(MessageType kind, Uri sound) {
        settings.setSound(kind, sound);
    }

    public final void setVibration(MessageType kind, boolean on) {
        settings.setVibration(kind, on);
    }

    /**
     * The ringtone picker's answer (ViewClickHandler 7 asks with request code 0) becomes the sound of
     * the kind that the ringtone screen edits; "silent" is no sound.
     */
    public final void onRingtoneResult(MessageType kind, int requestCode, int resultCode, Intent data) {
        // Answers with another request code, from a cancelled picker or with no data are ignored,
        // and the sound stays as it was.
        if (requestCode != 0 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // A null pick, which is the picker's silent choice, stores SoundPlayer.noSound and never
        // null, so silence is not taken for the kind's default sound.
        setSound(kind, picked != null ? picked : SoundPlayer.noSound);
    }
}
