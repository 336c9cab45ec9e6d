/*
 * Tracks whether a state-flow slot is in use. _state is null while the slot is free and
 * Symbols.TAKEN once it is acquired, and all access goes through STATE_UPDATER. tryAcquire returns
 * false for a held slot, and release clears the slot and returns CoroutinesRoomHelper.EMPTY.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateSlot extends AbstractSlot<MutableStateFlow<?>> {
   public static final AtomicReferenceFieldUpdater STATE_UPDATER;
   private volatile Object _state;

   static {
      STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(StateSlot.class, Object.class, "_state");
   }

   @Override
   public final boolean tryAcquire(MutableStateFlow<?> flow) {
      if (STATE_UPDATER.get(this) != null) {
         return false;
      } else {
         STATE_UPDATER.set(this, Symbols.TAKEN);
         return true;
      }
   }

   @Override
   public final Continuation[] release(MutableStateFlow<?> flow) {
      STATE_UPDATER.set(this, null);
      return CoroutinesRoomHelper.EMPTY;
   }
}
