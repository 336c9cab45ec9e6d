/*
 * Wraps an okio sink so that the first IOException from write, flush or close goes to a callback
 * instead of being thrown. After that failure the sink turns inert: writes throw the bytes away,
 * and flush and close return at once.
 */
package unnamed;

import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ErrorHandlingSink extends ForwardingSink {
    public boolean failed;
    public final Function1<IOException, Unit> onError;

    @SuppressWarnings("unchecked")
    public ErrorHandlingSink(Sink sink, Function1<? super IOException, Unit> onException) {
        super(sink);
        onError = (Function1<IOException, Unit>) onException;
    }

    @Override
    public final void close() {
        if (failed) {
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            // The flag is set before the callback runs, so every later call takes the early-return
            // path.
            failed = true;
            onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        if (failed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            onError.invoke(e);
        }
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            // The bytes are consumed even though they are dropped, so the caller's buffer drains
            // just as it would after a real write.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            onError.invoke(e);
        }
    }
}
