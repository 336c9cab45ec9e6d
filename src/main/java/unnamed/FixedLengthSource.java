/*
 * Wraps a source and counts the bytes read through it, throwing an IOException when the stream
 * ends before contentLength bytes or yields more than that. With enforceLength set, each read is
 * capped at the remaining count and returns -1 once exactly contentLength bytes have been read.
 */
package unnamed;

import java.io.IOException;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * A source that checks the number of bytes read against an expected content length.
 */
public final class FixedLengthSource extends ForwardingSource {
    public final boolean enforceLength;
    public final long contentLength;
    public long bytesRead;

    public FixedLengthSource(Source delegate, long contentLength, boolean enforceLength) {
        super(delegate);
        this.contentLength = contentLength;
        this.enforceLength = enforceLength;
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            long allowedBytesRead = contentLength;
            // Once the count has already passed the length, reads ask for zero bytes.
            if (bytesRead > allowedBytesRead) {
                byteCount = 0L;
            } else if (enforceLength) {
                long remaining = allowedBytesRead - bytesRead;
                if (remaining == 0L) return -1;
                byteCount = Math.min(byteCount, remaining);
            }

            long read = super.read(sink, byteCount);
            if (read != -1) bytesRead += read;

            if ((bytesRead < allowedBytesRead && read == -1)
                || (bytesRead > allowedBytesRead)) {

                // For example, with contentLength 10 and 8 bytes already read, a read of 5 makes
                // bytesRead 13; the 3 excess bytes are cut from the end of the sink, leaving
                // sink.size() - 3 bytes, before the exception is thrown.
                if (read > 0 && bytesRead > allowedBytesRead) {
                    // More bytes arrived than expected: discard the excess from the sink.
                    long offendingBytes = bytesRead - allowedBytesRead;
                    long validBytes = sink.size() - offendingBytes;
                    Buffer offendingData = new Buffer();
                    offendingData.writeAll(sink);
                    offendingData.read(sink, validBytes);
                    offendingData.clear();
                }

                // The stream was either shorter or longer than expected.
                throw new IOException("expected " + allowedBytesRead + " bytes but got " + bytesRead);
            }

            return read;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
