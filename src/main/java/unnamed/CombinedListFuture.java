/*
 * Combines a list of futures into one future whose value is the list of their results in input
 * order. The combined value lives in result, which is built through CallbackToFutureAdapter, and
 * every public future method delegates to it. values holds one slot per input and remaining counts
 * the inputs still pending. Each input gets a FutureListener that carries its index and runs on
 * the given executor. Cancelling cancels every input too, and the untimed get waits on the
 * unfinished inputs one by one before reading result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CombinedListFuture<V> implements ListenableFuture {
   public CallbackToFutureAdapter.Completer<List<V>> completer;
   public List<? extends ListenableFuture<? extends V>> futures;
   public ArrayList values;
   public final boolean failFast;
   public final AtomicInteger remaining;
   public final ListenableFuture<List<V>> result;

   /**
    * Order matters here. result must exist before addListener, because addListener delegates to
    * it. All the null slots are added before any input listener is registered, so a listener that
    * runs at once still finds its index. With no inputs, the combined future completes right away
    * with an empty list, using the completer that was assigned while result was created.
    */
   public CombinedListFuture(ArrayList futures, boolean failFast, CallbackExecutor executor) {
      this.futures = futures;
      this.values = new ArrayList<>(futures.size());
      this.failFast = failFast;
      this.remaining = new AtomicInteger(futures.size());
      this.result = CallbackToFutureAdapter.getFuture(new CompletionResolver(this));
      addListener(new CombinedFutureRunnable(this), DirectExecutors.directExecutor());
      if (this.futures.isEmpty()) {
         this.completer.set(new ArrayList<>(this.values));
      } else {
         int i = 0;

         while (true) {
            if (i >= this.futures.size()) {
               i = 0;

               while (true) {
                  if (i >= this.futures.size()) {
                     break;
                  }

                  ListenableFuture future = (ListenableFuture) this.futures.get(i);
                  int index = i++;
                  future.addListener(new FutureListener(this, index, future), executor);
               }
               break;
            }

            this.values.add(null);
            ++i;
         }
      }

   }

   @Override
   public final void addListener(Runnable listener, Executor executor) {
      this.result.addListener(listener, executor);
   }

   @Override
   public final boolean cancel(boolean mayInterruptIfRunning) {
      if (this.futures != null) {
         Iterator iterator = this.futures.iterator();

         while (iterator.hasNext()) {
            ListenableFuture future = (ListenableFuture) iterator.next();
            future.cancel(mayInterruptIfRunning);
         }
      }

      return this.result.cancel(mayInterruptIfRunning);
   }

   @Override
   public final boolean isCancelled() {
      return this.result.isCancelled();
   }

   @Override
   public final boolean isDone() {
      return this.result.isDone();
   }

   /**
    * While result is still pending, this waits on each unfinished input in turn. An input failure
    * ends the wait early only when failFast is set; otherwise the walk goes on to the next input.
    * Errors and interrupts are thrown straight on.
    */
   @Override
   public final Object get() throws InterruptedException, ExecutionException {
      if (this.futures != null && !this.result.isDone()) {
         Iterator iterator = this.futures.iterator();

         while (true) {
            ListenableFuture future;
            do {
               if (!iterator.hasNext()) {
                  return (List) this.result.get();
               }

               future = (ListenableFuture) iterator.next();
            } while (future.isDone());

            try {
               future.get();
            } catch (Error e) {
               throw e;
            } catch (InterruptedException e) {
               throw e;
            } catch (Throwable e) {
               if (this.failFast) {
                  return (List) this.result.get();
               }
            }
         }
      } else {
         return (List) this.result.get();
      }
   }

   /**
    * Unlike the untimed get, this waits only on result and never walks the inputs.
    */
   @Override
   public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return (List<V>) this.result.get(timeout, unit);
   }
}
