/*
 * Okio sink that accepts every write and drops it, with no timeout and nothing to flush or
 * release.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/** Sink that discards everything written to it. */
public final class NoOpSink implements Sink {

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        // Skipping consumes byteCount bytes from the source as a sink write must, and it throws if
        // fewer bytes are buffered.
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
        // No-op
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void close() {
        // No-op
    }
}
