/*
 * Writes WebSocket frames into a byte sink's buffer. Control frames are built there directly,
 * while data messages are first staged in a separate buffer, optionally deflated, and then framed.
 * Client writers mask each payload with a fresh random four-byte key, and server writers send
 * payloads unmasked. Both write methods throw once closed is true.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Random;

public final class WebSocketWriter implements Closeable {
    public final boolean isClient;
    public final ByteSink sink;
    public final Random random;
    public final boolean perMessageDeflate;
    public final boolean noContextTakeover;
    public final long minimumDeflateSize;
    public final Buffer2 messageBuffer;
    public final Buffer2 frameBuffer;

    /**
     * One key array and one cursor are reused for every frame, and the key is refilled from random
     * each time.
     */
    public final byte[] maskKey;
    public final Buffer2.Cursor maskCursor;
    public boolean closed;
    /**
     * Created lazily by the first message large enough to deflate, then reused.
     */
    public MessageCompressor deflater;

    public WebSocketWriter(boolean isClient, ByteSink sink, Random random, boolean perMessageDeflate,
                           boolean noContextTakeover, long minimumDeflateSize) {
        this.isClient = isClient;
        this.sink = sink;
        this.random = random;
        this.perMessageDeflate = perMessageDeflate;
        this.noContextTakeover = noContextTakeover;
        this.minimumDeflateSize = minimumDeflateSize;
        this.messageBuffer = new Buffer2();
        this.frameBuffer = sink.buffer();
        // Only clients mask, so for servers the key and cursor stay null and are never read.
        this.maskKey = true == isClient ? new byte[4] : null;
        this.maskCursor = true == isClient ? new Buffer2.Cursor() : null;
    }

    /**
     * Writes one control frame at once: FIN plus opcode, the length with the client mask bit, the
     * key, then the payload. Payloads over 125 bytes are rejected because a control frame has only
     * a one-byte length.
     */
    public final void writeControlFrame(int opcode, ImmutableBytes payload) {
        try {

            if (closed) {
                throw new IOException("closed");
            }
            int payloadSize = payload.size();
            if (payloadSize > 125) {
                throw new IllegalArgumentException("Payload size must be less than or equal to 125".toString());
            }
            Buffer2 frame = frameBuffer;
            frame.writeByte(opcode | 128);
            if (isClient) {
                frame.writeByte(payloadSize | 128);
                Random random = this.random;
                byte[] key = maskKey;
                random.nextBytes(key);
                frame.write(key, 0, key.length);
                // The cursor seeks to where the payload starts, after the header and key, so only
                // payload bytes are masked.
                if (payloadSize > 0) {
                    long payloadStart = frame.size;
                    payload.writeTo(frame, payload.size());
                    Buffer2.Cursor cursor = maskCursor;
                    frame.openCursor(cursor);
                    cursor.seek(payloadStart);
                    WorkHandle.toggleMask(cursor, key);
                    cursor.close();
                }
            } else {
                frame.writeByte(payloadSize);
                payload.writeTo(frame, payload.size());
            }
            sink.flush();
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, is rethrown as it is without being
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    public final void writeMessageFrame(int formatOpcode, ImmutableBytes payload) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        Buffer2 message = messageBuffer;
        payload.writeTo(message, payload.size());
        int header = formatOpcode | 128;
        // Compression applies only when it is enabled and the payload reaches minimumDeflateSize;
        // with a minimum of 1024, a 1000-byte message goes out uncompressed.
        if (perMessageDeflate && payload.size() >= minimumDeflateSize) {
            MessageCompressor compressor = deflater;
            if (compressor == null) {
                compressor = new MessageCompressor(noContextTakeover);
                deflater = compressor;
            }
            Buffer2 deflated = compressor.buffer;
            // The compressor's output buffer must be empty at the start of each message.
            if (deflated.size != 0) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            if (compressor.noContextTakeover) {
                // Resetting here makes each message compress independently of earlier ones.
                compressor.deflater.reset();
            }
            long messageSize = message.size;
            DeflateSink deflateSink = compressor.deflaterSink;
            deflateSink.write(message, messageSize);
            deflateSink.flush();
            ImmutableBytes tail = DeflateConstants.EMPTY_BLOCK;
            long deflatedSize = deflated.size;
            ImmutableBytes tailBytes = DeflateConstants.EMPTY_BLOCK;
            // If the output ends with EMPTY_BLOCK, its last four bytes are cut off; otherwise a
            // single 0 byte is appended.
            if (!deflated.matchesAt(deflatedSize - tailBytes.data.length, tail)) {
                deflated.writeByte(0);
            } else {
                // drop the trailing empty deflate block
                long trimmedSize = deflated.size - 4;
                // The cursor is closed whether or not the resize throws, and the error is passed
                // along when it does.
                Buffer2.Cursor cursor = deflated.openCursor(BufferDefaults.NEW_CURSOR);
                try {
                    cursor.resize(trimmedSize);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        ResourceSupport.closeWithCause(cursor, e);
                    }
                }
                ResourceSupport.closeWithCause(cursor, null);
            }
            message.write(deflated, deflated.size);
            // 192 sets FIN together with the first reserved bit, which marks the frame as
            // compressed.
            header = formatOpcode | 192;
        }
        long size = message.size;
        Buffer2 frame = frameBuffer;
        frame.writeByte(header);
        boolean masked = true == isClient;
        int maskBit = masked ? 128 : 0;
        // Up to 125 bytes fit in the second byte, up to 65535 use marker 126 plus two bytes, and
        // larger sizes use 127 plus eight bytes. For example, a 300-byte client message writes 254
        // and then the two bytes of 300.
        if (size <= 125) {
            frame.writeByte(((int) size) | maskBit);
        } else if (size <= 65535) {
            frame.writeByte(maskBit | 126);
            frame.writeShort((int) size);
        } else {
            frame.writeByte(maskBit | 127);
            // The 64-bit length is written big-endian straight into a segment with room for eight
            // bytes, so the segment limit and frame size must be advanced by hand.
            BufferSegment segment = frame.writableSegment(8);
            int limit = segment.limit;
            byte[] data = segment.data;
            data[limit] = (byte) ((size >>> 56) & 255);
            data[limit + 1] = (byte) ((size >>> 48) & 255);
            data[limit + 2] = (byte) ((size >>> 40) & 255);
            data[limit + 3] = (byte) ((size >>> 32) & 255);
            data[limit + 4] = (byte) ((size >>> 24) & 255);
            data[limit + 5] = (byte) ((size >>> 16) & 255);
            data[limit + 6] = (byte) ((size >>> 8) & 255);
            data[limit + 7] = (byte) (size & 255);
            segment.limit = limit + 8;
            frame.size += 8;
        }
        if (masked) {
            Random random = this.random;
            byte[] key = this.maskKey;
            random.nextBytes(key);
            frame.write(key, 0, key.length);
            if (size > 0) {
                Buffer2.Cursor cursor = this.maskCursor;
                message.openCursor(cursor);
                cursor.seek(0L);
                WorkHandle.toggleMask(cursor, key);
                cursor.close();
            }
        }
        frame.write(message, size);
        this.sink.emit();
    }

    /**
     * Releases only the compressor, if one was created; the sink stays open and closed is left
     * unchanged.
     */
    @Override
    public final void close() {
        MessageCompressor compressor = this.deflater;
        if (compressor != null) {
            compressor.close();
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
