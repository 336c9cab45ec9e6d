/*
 * Polynomial over a GaloisField with coefficients stored highest degree first, so coefficients[0]
 * is the leading term. The constructor strips leading zeros, keeping the rule that coefficients[0]
 * is nonzero except in the one-element zero polynomial, which isZero, getDegree and toString rely
 * on. Addition is a coefficient-wise XOR and products go through field.multiply; each operation
 * builds a new polynomial or returns an operand or the field's zeroPoly as is.
 */
package unnamed;

public final class ReedSolomonPolynomial {
    public final int[] coefficients;
    public final GaloisField field;

    /**
     * An empty array throws. Leading zeros are dropped: [0,0,5,3] becomes [5,3] and [0,0] becomes
     * [0]. An array that needs no stripping is kept as given, so later writes by the caller show
     * through.
     */
    public ReedSolomonPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.coefficients = new int[]{0};
                return;
            }
            int[] stripped = new int[length - firstNonZero];
            this.coefficients = stripped;
            System.arraycopy(coefficients, firstNonZero, stripped, 0, stripped.length);
            return;
        }
        this.coefficients = coefficients;
    }

    /**
     * XOR of like-degree coefficients serves as both addition and subtraction; if either side is
     * zero, the other operand itself is returned.
     */
    public final ReedSolomonPolynomial addOrSubtract(ReedSolomonPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = this.coefficients;
        int[] smaller = other.coefficients;
        // larger ends up holding the longer coefficient array
        if (larger.length <= smaller.length) {
            int[] temp = larger;
            larger = smaller;
            smaller = temp;
        }
        int[] sum = new int[larger.length];
        // The arrays are aligned at their low-degree ends: with larger [1,2,3] and smaller [4,5]
        // the difference is 1, so sum[0] is copied as 1 and the rest are 2^4 and 3^5, giving
        // [1,6,6]. Top terms that cancel are stripped by the constructor.
        int lengthDifference = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDifference);
        for (int i = lengthDifference; i < larger.length; i++) {
            sum[i] = smaller[i - lengthDifference] ^ larger[i];
        }
        return new ReedSolomonPolynomial(this.field, sum);
    }

    /**
     * At 0 only the constant term survives, and at 1 every power is 1, so the value is the XOR of
     * all coefficients. Otherwise Horner's rule runs from the leading term: for [c2,c1,c0] it
     * computes ((c2·a)^c1)·a^c0.
     */
    public final int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        if (a == 1) {
            int sum = 0;
            for (int coefficient : coefficients) {
                sum ^= coefficient;
            }
            return sum;
        }
        int result = coefficients[0];
        int length = coefficients.length;
        for (int i = 1; i < length; i++) {
            result = coefficients[i] ^ this.field.multiply(a, result);
        }
        return result;
    }

    /**
     * Degree d sits at index length-1-d, so for [5,3] degree 0 gives 3 and degree 1 gives 5; a
     * degree above getDegree or below 0 throws ArrayIndexOutOfBoundsException.
     */
    public final int getCoefficient(int degree) {
        int[] coefficients = this.coefficients;
        return coefficients[(coefficients.length - 1) - degree];
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    /**
     * Relies on the constructor's stripping, so a nonzero polynomial never starts with 0.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public final ReedSolomonPolynomial multiplyByScalar(int scalar) {
        GaloisField galoisField = this.field;
        if (scalar == 0) {
            return galoisField.zeroPoly;
        }
        if (scalar == 1) {
            return this;
        }
        int[] coefficients = this.coefficients;
        int length = coefficients.length;
        int[] product = new int[length];
        for (int i = 0; i < length; i++) {
            product[i] = this.field.multiply(coefficients[i], scalar);
        }
        return new ReedSolomonPolynomial(galoisField, product);
    }

    /**
     * Schoolbook product: the term at index i of this and index j of other lands at index i+j of
     * an array of length+length2-1 entries, and terms meeting at the same index are combined by
     * XOR.
     */
    public final ReedSolomonPolynomial multiply(ReedSolomonPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return this.field.zeroPoly;
        }
        int[] coefficients = this.coefficients;
        int length = coefficients.length;
        int[] otherCoefficients = other.coefficients;
        int length2 = otherCoefficients.length;
        int[] product = new int[(length + length2) - 1];
        for (int i = 0; i < length; i++) {
            int coefficient = coefficients[i];
            for (int j = 0; j < length2; j++) {
                GaloisField galoisField = this.field;
                int degree = i + j;
                product[degree] = galoisField.multiply(coefficient, otherCoefficients[j]) ^ product[degree];
            }
        }
        return new ReedSolomonPolynomial(this.field, product);
    }

    /**
     * Multiplies by coefficient·x^degree: the scaled coefficients fill the front of a longer array
     * and the trailing degree entries stay 0, so [5,3] with degree 2 gives [5c,3c,0,0] as field
     * products. A negative degree throws.
     */
    public final ReedSolomonPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GaloisField galoisField = this.field;
        if (coefficient == 0) {
            return galoisField.zeroPoly;
        }
        int[] coefficients = this.coefficients;
        int length = coefficients.length;
        int[] product = new int[degree + length];
        for (int i = 0; i < length; i++) {
            product[i] = this.field.multiply(coefficients[i], coefficient);
        }
        return new ReedSolomonPolynomial(galoisField, product);
    }

    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == getDegree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    if (coefficient == 0) {
                        galoisField.getClass();
                        throw new IllegalArgumentException();
                    }
                    // Coefficients print as powers of a through the field's logTable: log 0 prints
                    // 1, log 1 prints a and log 3 prints a^3, so such a coefficient on degree 2
                    // reads a^3x^2. A coefficient of 1 is written only for the constant term.
                    int exponent = galoisField.logTable[coefficient];
                    if (exponent == 0) {
                        sb.append('1');
                    } else if (exponent == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(exponent);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
