/*
 * Exposes a value computed from the database as LiveData and recomputes it on a background
 * executor. onActive adds the instance to the registry's observer set and schedules
 * computeRunnable. That runnable registers the table observer once, then reruns the compute
 * function while the invalidated flag is set. invalidateRunnable sets the flag and schedules a
 * rerun only while observers are active. The three atomic flags are shared between these runnables
 * across threads.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DatabaseLiveData<T> extends LiveData<T> {
    public final AppDatabase2 database;
    /**
     * Set false in the constructor, so queryExecutor is the executor chosen everywhere below.
     */
    public final boolean inTransaction;
    public final Callable<T> computeFunction;
    public final ObserverRegistry observerRegistry;
    /**
     * Starts true so the first run computes a value before any table has changed.
     */
    public final AtomicBoolean invalidated = new AtomicBoolean(true);
    public final AtomicBoolean computing = new AtomicBoolean(false);
    public final TableObserver tableObserver;
    public final AtomicBoolean observerRegistered = new AtomicBoolean(false);
    public final Runnable computeRunnable = new Runnable() {
        @Override
        public final void run() {
            boolean computed;
            // compareAndSet lets only the first run register the table observer, wrapped in the
            // tracker's WeakObserver.
            if (DatabaseLiveData.this.observerRegistered.compareAndSet(false, true)) {
                TableInvalidationTracker tracker = DatabaseLiveData.this.database.invalidationTracker;
                tracker.addObserver(new TableInvalidationTracker.WeakObserver(tracker, DatabaseLiveData.this.tableObserver));
            }
            // The outer loop repeats after computing is released if invalidated was set again
            // meanwhile. This covers a run that returned early because this one held the flag.
            do {
                // Only one thread computes at a time; a run that finds computing already set
                // returns at once.
                if (DatabaseLiveData.this.computing.compareAndSet(false, true)) {
                    computed = false;
                    T value = null;
                    try {
                        // Each pass clears invalidated before calling the function, so an
                        // invalidation arriving mid-call triggers another pass; only the last
                        // value is posted.
                        while (DatabaseLiveData.this.invalidated.compareAndSet(true, false)) {
                            try {
                                value = DatabaseLiveData.this.computeFunction.call();
                                computed = true;
                            } catch (Exception e) {
                                // A failing compute function surfaces as a RuntimeException; the
                                // finally block still clears computing.
                                throw new RuntimeException("Exception while computing database live data.", e);
                            }
                        }
                        if (computed) {
                            DatabaseLiveData.this.postValue(value);
                        }
                    } finally {
                        DatabaseLiveData.this.computing.set(false);
                    }
                } else {
                    return;
                }
            } while (computed && DatabaseLiveData.this.invalidated.get());
        }
    };
    public final Runnable invalidateRunnable = new Runnable() {
        @Override
        public final void run() {
            boolean isActive;
            // A positive mActiveCount means observers are active; when inactive only the flag is
            // set, and onActive computes later.
            if (DatabaseLiveData.this.mActiveCount > 0) {
                isActive = true;
            } else {
                isActive = false;
            }
            // A rerun is scheduled only on the false-to-true transition, so repeated invalidations
            // before a compute collapse into one run.
            if (DatabaseLiveData.this.invalidated.compareAndSet(false, true) && isActive) {
                (DatabaseLiveData.this.inTransaction ? DatabaseLiveData.this.database.transactionExecutor : DatabaseLiveData.this.database.queryExecutor).execute(DatabaseLiveData.this.computeRunnable);
            }
        }
    };

    @SuppressLint("RestrictedApi")
    public DatabaseLiveData(AppDatabase2 database, ObserverRegistry observerRegistry, Callable<T> computeFunction, String[] tableNames) {
        this.database = database;
        this.inTransaction = false;
        this.computeFunction = computeFunction;
        this.observerRegistry = observerRegistry;
        this.tableObserver = new TableObserver(this, tableNames);
    }

    @Override
    public final void onActive() {
        ((Set) this.observerRegistry.observers).add(this);
        (this.inTransaction ? this.database.transactionExecutor : this.database.queryExecutor).execute(this.computeRunnable);
    }

    @Override
    public final void onInactive() {
        ((Set) this.observerRegistry.observers).remove(this);
    }
}
