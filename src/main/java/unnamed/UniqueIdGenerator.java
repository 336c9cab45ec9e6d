package unnamed;

import android.os.Process;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds an id from the current time, a counter, the process id and a per-device value.
 */
@SuppressWarnings("ALL")
public final class UniqueIdGenerator {

    /**
     * Shared by all instances. Only its low 16 bits reach the id, so the value repeats every 65536
     * ids.
     */
    public final static AtomicLong counter = new AtomicLong(0);

    /**
     * This instance's id, which toString returns.
     */
    public final String uuid;

    /**
     * Builds this instance's id.
     */
    public UniqueIdGenerator(DeviceInfo uniquePerDevice) {
        // Id bytes
        final byte[] id = new byte[10];

        // Current time in milliseconds
        final long timestamp = new Date().getTime();

        // Get the timestamp in seconds, but as an 32 bit number
        final long time = timestamp / 1000;

        byte[] results;

        // Milliseconds part as 2 bytes
        results = toShortBytes(timestamp % 1000);
        // A timestamp ending in 234 ms gives the bytes 0x00 and 0xEA.
        id[4] = results[0];
        id[5] = results[1];

        // Seconds as 4 bytes
        {
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            // The cast keeps the low 32 bits. ByteBuffer writes big-endian by default, so id[0]
            // gets the high byte.
            byteBuffer.putInt((int) time);
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
            ((Buffer) byteBuffer).position(0);
            results = byteBuffer.array();
        }
        id[0] = results[0];
        id[1] = results[1];
        id[2] = results[2];
        id[3] = results[3];

        results = toShortBytes(counter.incrementAndGet());
        id[6] = results[0];
        id[7] = results[1];

        // Two bytes of the process id
        results = toShortBytes(Process.myPid());
        id[8] = results[0];
        id[9] = results[1];

        String hexCode = HexUtils.toHexCode(uniquePerDevice.getUniqueValue());

        // toHex of the ten id bytes must give at least 20 characters and the device code at least
        // 12, or substring throws.
        uuid = String.format(Locale.US, "%s%s%s%s",
                HexUtils.toHex(id).substring(0, 12),
                HexUtils.toHex(id).substring(12, 16),
                HexUtils.toHex(id).subSequence(16, 20),
                hexCode.substring(0, 12)).toUpperCase(Locale.US);

    }

    /**
     * Keeps only the low 16 bits, high byte first, so 65537 gives 0x00 and 0x01.
     */
    public static byte[] toShortBytes(long num) {
        final int size = 2;
        ByteBuffer byteBuffer = ByteBuffer.allocate(size);
        byteBuffer.putShort((short) num);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(0);
        return byteBuffer.array();
    }

    @Override
    public String toString() {
        return uuid;
    }

}
