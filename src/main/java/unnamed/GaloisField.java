package unnamed;

/**
 * <p>
 * This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.
 * </p>
 *
 */
public final class GaloisField {

    public static final GaloisField aztecData12 = new GaloisField(4201, 4096, 1);
    public static final GaloisField aztecData10 = new GaloisField(1033, 1024, 1);
    public static final GaloisField aztecData6 = new GaloisField(67, 64, 1);
    public static final GaloisField aztecParam = new GaloisField(19, 16, 1);
    public static final GaloisField qrCodeField256 = new GaloisField(285, 256, 0);
    public static final GaloisField dataMatrixField256 = new GaloisField(301, 256, 1);

    public static final GaloisField dataMatrixField = GaloisField.dataMatrixField256;
    public static final GaloisField maxiCodeField = GaloisField.aztecData6;

    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final ReedSolomonPolynomial onePoly;
    public final int primitive;
    public final int size;
    public final ReedSolomonPolynomial zeroPoly;


    /**
     * Create a representation of GF(size) using the given primitive polynomial.
     *
     * @param primitive irreducible polynomial whose coefficients are represented by
     *                  the bits of an int, where the least-significant bit represents the constant
     *                  coefficient
     * @param size      the size of the field
     * @param generatorBase the factor b in the generator polynomial can be 0- or 1-based
     *                      (g(x) = (x+a^b)(x+a^(b+1))...(x+a^(b+2t-1))).
     */
    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x = x * 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zeroPoly = new ReedSolomonPolynomial(this, new int[]{0});
        onePoly = new ReedSolomonPolynomial(this, new int[]{1});
    }

    public final ReedSolomonPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zeroPoly;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new ReedSolomonPolynomial(this, coefficients);
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return "" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
