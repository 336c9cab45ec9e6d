/*
 * Writes a cache statistics object into an encoder context as two fields, the current and the
 * maximum cache size in bytes. Each field goes under a FieldKey that pairs the field name with
 * protobuf properties carrying its tag. The static initializer builds both keys once, so encode
 * only reads them.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class CacheStatsEncoder implements ObjectValueEncoder {
    public static final CacheStatsEncoder INSTANCE = new CacheStatsEncoder();
    public static final FieldKey CURRENT_CACHE_SIZE_KEY;
    public static final FieldKey MAX_CACHE_SIZE_KEY;


    @Override
    public final void encode(Object value, Object target) throws IOException {
        // The value must be a CacheStats and the target an EncoderContext, or these casts throw
        // ClassCastException before anything is written.
        CacheStats stats = (CacheStats) value;
        EncoderContext context = (EncoderContext) target;
        context.add(CURRENT_CACHE_SIZE_KEY, stats.currentCacheSizeBytes);
        context.add(MAX_CACHE_SIZE_KEY, stats.maxCacheSizeBytes);
    }

    static {
        // Each key is made the same way: set the tag on a fresh builder, then build it. The result
        // is mapped under the ProtobufField annotation type and turned into the key's properties.
        // The current size gets tag 1 and the maximum gets tag 2.
        ProtobufBuilder currentSizeBuilder = ProtobufBuilder.builder();
        currentSizeBuilder.tag = 1;
        HashMap currentSizeMap = ProtobufMapping.mapOf(ProtobufField.class, currentSizeBuilder.build());
        FieldKey currentSizeKey = new FieldKey("currentCacheSizeBytes", ProtobufEncodings.asProperties(currentSizeMap));
        CURRENT_CACHE_SIZE_KEY = currentSizeKey;
        ProtobufBuilder maxSizeBuilder = ProtobufBuilder.builder();
        maxSizeBuilder.tag = 2;
        HashMap maxSizeMap = ProtobufMapping.mapOf(ProtobufField.class, maxSizeBuilder.build());
        FieldKey maxSizeKey = new FieldKey("maxCacheSizeBytes", ProtobufEncodings.asProperties(maxSizeMap));
        MAX_CACHE_SIZE_KEY = maxSizeKey;
    }
}
