/*
 * Static helpers for quiet closing, thin wrappers around file-descriptor and media-retriever
 * calls, hex formatting, int-to-long array widening and stream copying. Each method stands alone
 * and keeps no state.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public final class IoUtils {
    /**
     * Null is accepted and does nothing. Checked exceptions from close are swallowed, while
     * runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    /**
     * Each method passes straight through to android.system.Os and lets ErrnoException reach the
     * caller.
     */
    public static final class OsApi21 {
        public static long seekFd(FileDescriptor fd, long offset, int whence)
                throws ErrnoException {
            return Os.lseek(fd, offset, whence);
        }

        public static FileDescriptor duplicateFd(FileDescriptor fd)
                throws ErrnoException {
            return Os.dup(fd);
        }

        public static void closeFd(FileDescriptor fd)
                throws ErrnoException {
            Os.close(fd);
        }
    }

    public static final class MediaDataSourceApi23 {
        public static void setDataSource(
                MediaMetadataRetriever metadataRetriever,
                MediaDataSource dataSource) {
            metadataRetriever.setDataSource(dataSource);
        }
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, with negative bytes shown as their
     * unsigned value. For example, {0x0F, -1} gives 0fff.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            hexString.append(String.format("%02x", bytes[i]));
        }
        return hexString.toString();
    }

    /**
     * An int array is widened element by element into a new array. A long array is returned as the
     * same instance. Anything else, including null, yields null.
     */
    public static long[] toLongArray(Serializable value) {
        if (value instanceof int[]) {
            int[] intArray = (int[])value;
            long[] longArray = new long[intArray.length];
            for (int i = 0; i < intArray.length; i++) {
                longArray[i] = (long) intArray[i];
            }
            return longArray;
        } else if (value instanceof long[]) {
            return (long[]) value;
        } else {
            return null;
        }
    }

    public static void copyBytes(InputStream reader,
                                 OutputStream outputStream,
                                 int numBytes)
            throws IOException {
        byte[] buffer = new byte[8192];

        while (numBytes > 0) {
            int bytesToRead = Math.min(numBytes, buffer.length);
            int bytesActuallyRead = reader.read(buffer, 0, bytesToRead);
            // Every read must fill its request exactly. A short read, which streams are allowed to
            // return, fails just like end of stream (-1). For example, numBytes 10000 reads 8192
            // bytes and then 1808.
            if (bytesActuallyRead != bytesToRead) {
                throw new IOException("Failed to copy the given amount of bytes from the input"
                        + "stream to the output stream.");
            }
            numBytes -= bytesActuallyRead;
            outputStream.write(buffer, 0, bytesActuallyRead);
        }
    }

    /**
     * Copies all of the bytes from {@code input} to {@code output}. Neither stream is closed.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends only at end of stream; the output is not flushed.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
    }
}
