package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class holding an enabled flag and a list of listeners
 */
public abstract class EventSource {

    /**
     * Copy-on-write, so listeners can be iterated while others are added or removed.
     */
    public final CopyOnWriteArrayList<Listener> listeners;

    public StateCallback<StateResult> state;
    public boolean enabled;

    public abstract void refresh();

    public EventSource(boolean enabled) {
        this.enabled = enabled;
        listeners = new CopyOnWriteArrayList<Listener>();
    }
}
