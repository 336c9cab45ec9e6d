package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends ListenableSource {
  /**
   * Exposes the CancellationException describing why this job was cancelled.
   */
  CancellationException getCancellationException();
}
