/*
 * Enum whose constants each carry a two-bit value, with a lookup from bits back to the constant.
 */
package unnamed;

public enum ErrorLevel {
    L(1),
    M(0),
    Q(3),
    H(2);

    /**
     * Indexed by bits, so forBits(2) returns H and forBits(3) returns Q.
     */
    private static final ErrorLevel[] FOR_BITS = {M, L, H, Q};
    private final int bits;

    ErrorLevel(int bits) {
        this.bits = bits;
    }

    public static ErrorLevel forBits(int bits) {
        // Only 0 to 3 are accepted; anything else throws.
        if (bits < 0 || bits >= FOR_BITS.length) {
            throw new IllegalArgumentException();
        }
        return FOR_BITS[bits];
    }

    public final int getBits() {
        return this.bits;
    }
}
