/*
 * Runs per-frame animation callbacks from the Android Choreographer. Callbacks sit in a list. A
 * callback with an entry in pendingTimes is held back until that uptime has passed; its entry is
 * then dropped, and it runs on every later frame. Each frame walks the list, calls every non-null
 * callback with the current uptime, compacts null slots when needsCleanup is set, and reposts
 * itself while the list is non-empty. The Choreographer callback reaches its manager through
 * FrameScheduler, an inner class bound to one manager.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class FrameCallbackManager {
   /**
    * Per-thread slot: each thread reads back only the manager it stored itself.
    */
   public static final ThreadLocal<FrameCallbackManager> CURRENT = new ThreadLocal<FrameCallbackManager>();
   /**
    * Start times in uptime milliseconds, keyed by callback; a callback with no entry runs on every
    * frame.
    */
   public final SimpleArrayMap<FrameCallback, Long> pendingTimes = new SimpleArrayMap<FrameCallback, Long>();
   /**
    * May hold null slots; they are skipped during a frame and removed only when needsCleanup is
    * true.
    */
   public final ArrayList<FrameCallback> callbacks = new ArrayList<FrameCallback>();
   public final FrameScheduler scheduler = new FrameScheduler();
   public ChoreographerFrameHandler frameHandler;
   /**
    * Set when slots in callbacks have been nulled, so that the next frame compacts the list.
    */
   public boolean needsCleanup = false;

   public interface FrameCallback {
      boolean doAnimationFrame(long frameTime);
   }

   public abstract static class FrameHandler {
      public final FrameScheduler scheduler;

      public FrameHandler(FrameScheduler scheduler) {
         this.scheduler = scheduler;
      }
   }

   public static final class ChoreographerFrameHandler extends FrameHandler {
      public final Choreographer choreographer;
      public final Choreographer.FrameCallback frameCallback;

      public ChoreographerFrameHandler(FrameScheduler scheduler) {
         super(scheduler);
         // Choreographer.getInstance binds to the calling thread's Looper, so this handler must be
         // built on such a thread.
         this.choreographer = Choreographer.getInstance();
         this.frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
               FrameScheduler scheduler = ChoreographerFrameHandler.this.scheduler;
               // currentTime is what callbacks receive; now, read just after, is what delayed
               // start times are compared against.
               long currentTime = SystemClock.uptimeMillis();
               FrameCallbackManager manager = scheduler.owner();
               long now = SystemClock.uptimeMillis();
               ArrayList<FrameCallbackManager.FrameCallback> list = manager.callbacks;
               for (int i = 0; i < list.size(); i++) {
                  FrameCallbackManager.FrameCallback callback = list.get(i);
                  if (callback != null) {
                     Long startTime = manager.pendingTimes.getOrDefault(callback, null);
                     if (startTime != null) {
                        // delayed callbacks run only once their start time has passed
                        if (startTime < now) {
                           // Dropping the entry before the call turns this into an every-frame
                           // callback from now on. Example: a start time of 1000 with now at 1000
                           // does not run; with now at 1016 on a later frame, it does.
                           manager.pendingTimes.remove(callback);
                           callback.doAnimationFrame(currentTime);
                        }
                     } else {
                        callback.doAnimationFrame(currentTime);
                     }
                  }
               }
               if (manager.needsCleanup) {
                  // Walks backwards so that removing index i never shifts an index still to be
                  // checked.
                  for (int i = list.size() - 1; i >= 0; i--) {
                     if (list.get(i) == null) {
                        list.remove(i);
                     }
                  }
                  manager.needsCleanup = false;
               }
               // Reposting keeps frames coming only while at least one callback remains; an empty
               // list lets the loop stop.
               if (list.size() > 0) {
                  if (manager.frameHandler == null) {
                     // Created lazily on the first repost and reused for every later frame.
                     manager.frameHandler = new ChoreographerFrameHandler(manager.scheduler);
                  }
                  ChoreographerFrameHandler handler = manager.frameHandler;
                  handler.choreographer.postFrameCallback(handler.frameCallback);
               }
            }
         };
      }
   }

   public final class FrameScheduler {
      // gives the frame callback access to the manager that owns this scheduler
      FrameCallbackManager owner() {
         return FrameCallbackManager.this;
      }
   }
}
