/*
 * An immutable record of a zoom state: a timestamp, a level wrapped in Level, enabled and locked
 * flags wrapped in Flags, two ratios and a count.
 */
package unnamed;

public final class ZoomConfig {
    /**
     * Every field is final and set once in the constructor. Level and Flags hold only final fields
     * as well.
     */
    public final long timestamp;
    public final Level level;
    public final Flags flags;
    public final double ratioX;
    public final double ratioY;
    public final int count;

    public ZoomConfig(long timestamp, Level level, Flags flags, double ratioX, double ratioY, int count) {
        this.timestamp = timestamp;
        this.level = level;
        this.flags = flags;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.count = count;
    }

    public static final class Level {
        public final int value;

        public Level(int value) {
            this.value = value;
        }
    }

    public static final class Flags {
        public final boolean enabled;
        public final boolean locked;

        public Flags(boolean enabled, boolean locked) {
            this.enabled = enabled;
            this.locked = locked;
        }
    }
}
