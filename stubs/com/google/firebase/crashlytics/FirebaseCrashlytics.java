package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics, which Maven Central does not serve: it sends nothing and keeps
 * what it is given (custom keys, log lines, recorded exceptions) in memory.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, Object> keys = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, boolean value) {
        keys.put(key, value);
    }

    /**
     * Here the user id becomes the custom key userId, unlike Crashlytics, which keeps it apart
     * from custom keys as the report's user identifier.
     */
    public void setUserId(String id) {
        keys.put("userId", id);
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public Map<String, Object> getKeys() {
        return keys;
    }

    public List<String> getLogs() {
        return logs;
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }
}
