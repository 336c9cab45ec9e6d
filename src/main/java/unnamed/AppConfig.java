/*
 * Carries the application Context into AppComponent and keeps static values that the whole app
 * reads: one Gson, plus the backend, socket and cabinet addresses, each taken from a system
 * property when that is set and otherwise from a local default.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

/**
 * What the app component is built from: the application context. It also holds the app's one Gson
 * and the backend's address.
 */
public final class AppConfig {
    /**
     * Gson is thread-safe, so this one instance serves every caller.
     */
    public static final Gson json = new Gson();
    /** Where the backend answers; runs and tests point it at this machine. */
    public static String baseUrl = System.getProperty("api.baseUrl", "http://localhost:8080/");
    /** The park socket that VnukovoViewModel's Poller keeps open; runs and tests point it at this machine. */
    public static String parkSocketUrl = System.getProperty("api.parkSocketUrl", "ws://localhost:8081/park-ws/drivers");
    /** The driver's web cabinet (RITM LK); runs and tests point it at this machine. */
    public static String cabinetUrl = System.getProperty("api.cabinetUrl", "http://localhost:8080/cabinet/");

    public final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }
}
