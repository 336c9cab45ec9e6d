/*
 * Marks a coroutine job that can report its cancellation exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public interface CancellableJob extends Job {
  CancellationException getCancellationException();
}
