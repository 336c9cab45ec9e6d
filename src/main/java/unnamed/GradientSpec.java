/*
 * Describes a gradient by an int key, a color array and two color stops. Equality and hashing use
 * only the key, so two specs with the same key but different colors compare equal.
 */
package unnamed;

public final class GradientSpec {

    public final int key;
    public final int[] colors;
    public final ColorStop[] stops;

    public GradientSpec(int key, int fallback, int defaultFallback, int alpha, int[] colors) {
        this.key = key;
        this.colors = colors;
        // Both stops share this value, which is alpha as a float; alpha 255 gives 255.0f.
        final float stopValue = alpha;
        stops = new ColorStop[] {
                new ColorStop(fallback, stopValue),
                new ColorStop(defaultFallback, stopValue)
        };
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof GradientSpec)) {
            return false;
        }
        GradientSpec other = (GradientSpec) obj;
        return key == other.key;
    }

    @Override
    public final int hashCode() {
        return key;
    }
}
