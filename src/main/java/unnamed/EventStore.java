package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;

import java.io.Closeable;

/** A persistent store of events and the contexts they belong to. */
public interface EventStore extends Closeable {

  /** Returns the previously persisted events of the given context. */
  Iterable<PersistedEvent> loadBatch(TransportContext transportContext);

  /** Returns the contexts known to the store. */
  Iterable<TransportContext> loadActiveContexts();

  /** Persists an event to the store, associating it with a particular context. */
  PersistedEvent persist(
      TransportContext transportContext, EventInternal eventInternal);

  /** Signals to the store that the given events were sent. */
  void recordSuccess(Iterable<PersistedEvent> persisted);

  /** Signals to the store that sending the given events has failed. */
  void recordFailure(Iterable<PersistedEvent> persisted);

  /** Set the nextCallTime for a particular {@link TransportContext}. */
  void recordNextCallTime(long nextCallTime, TransportContext transportContext);

  /** Returns true if events are pending for the given transportContext. */
  boolean hasPendingEvents(TransportContext transportContext);

  /** Get the next allowed call time for the given {@code transportContext} */
  long getNextCallTime(TransportContext transportContext);

  /**
   * Removes old events from the store.
   *
   * @return the number of events deleted.
   */
  int cleanUp();
}
