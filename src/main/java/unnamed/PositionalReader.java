/*
 * Gives subclasses reference-counted random access. readAt fills a byte array from an absolute
 * position, and openSource hands out PositionedSource streams that each keep their own cursor. One
 * ReentrantLock guards closed and openSources, which close(), openSource and each source's close
 * all update. release() runs from whichever comes last: the reader's close with no sources open,
 * or the close of the last source after the reader was closed.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class PositionalReader implements Closeable {

    public boolean closed;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Counts sources that are open and not yet closed; release waits until this reaches 0.
     */
    public int openSources;

    public abstract int readAt(long position, byte[] sink, int offset, int byteCount);

    public abstract void release();

    @Override
    public final void close() {
        Lock lock = this.lock;
        lock.lock();
        try {
            if (closed) {
                return;
            }
            closed = true;
            if (openSources != 0) {
                return;
            }
        } finally {
            lock.unlock();
        }
        release();
    }

    public abstract long computeSize() throws IOException;

    public final long size() throws IOException {
        Lock lock = this.lock;
        lock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed".toString());
            }
        } finally {
            lock.unlock();
        }
        return computeSize();
    }

    public final PositionalReader.PositionedSource openSource(long position) {
        Lock lock = this.lock;
        lock.lock();
        try {
            if (!closed) {
                // The count changes under the lock, so a concurrent close() either sees this
                // source and defers release, or wins and makes this call throw.
                openSources++;
                return new PositionedSource(this, position);
            }
            throw new IllegalStateException("closed".toString());
        } finally {
            lock.unlock();
        }
    }

    public static final class PositionedSource implements Source {
        public final PositionalReader owner;
        public boolean closed;
        public long position;

        public PositionedSource(PositionalReader fileSource, long position) {
            this.owner = fileSource;
            this.position = position;
        }

        @Override
        public final Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public final long read(Buffer2 sink, long byteCount) {
            if (closed) {
                throw new IllegalStateException("closed".toString());
            }
            long start = position;
            if (byteCount < 0L) {
                String message = Strings.concat("byteCount < 0: ", byteCount);
                throw new IllegalArgumentException(message.toString());
            }
            long end = byteCount + start;
            long current = start;
            while (current < end) {
                // writableSegment(1) returns a tail with at least one free byte, and data is read
                // straight into it at tail.limit. A request for 10000 bytes into an empty tail
                // reads at most 8192, then loops for a fresh segment.
                Segment tail = sink.writableSegment(1);
                // Read no more than fits into the remainder of the 8192-byte tail segment.
                int count = owner.readAt(current, tail.data, tail.limit, (int) Math.min(end - current, 8192 - tail.limit));
                // A result of -1 means end of data. A tail that is still empty was just allocated,
                // so it is unlinked and recycled. The call returns -1 only if it read nothing,
                // otherwise the partial count.
                if (count == -1) {
                    if (tail.pos == tail.limit) {
                        sink.head = tail.pop();
                        SegmentPool.recycle(tail);
                    }
                    if (start == current) {
                        return -1L;
                    }
                    break;
                }
                tail.limit += count;
                current += count;
                sink.size += count;
            }
            // A byteCount of 0 skips the loop and returns 0. The cursor advances only by the bytes
            // actually read.
            long read = current - start;
            position += read;
            return read;
        }

        @Override
        public final void close() {
            // This per-source flag means repeated close calls decrement openSources only once.
            if (!closed) {
                closed = true;
                PositionalReader fileSource = owner;
                Lock lock = fileSource.lock;
                lock.lock();
                try {
                    fileSource.openSources--;
                    if (fileSource.openSources != 0 || !fileSource.closed) {
                        return;
                    }
                } finally {
                    lock.unlock();
                }
                fileSource.release();
            }
        }
    }
}
