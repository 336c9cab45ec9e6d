/*
 * Boxed outcome that holds in one Object field either a plain value or a Failure wrapping a
 * throwable. Success and failure differ only in whether value is a Failure, the same test
 * exceptionOrNull applies to an unboxed value. equals and hashCode pass through to the held value,
 * so Results holding equal values, or Failures with equal throwables, compare equal. toString
 * prints Success(...) or the Failure's own form.
 */
package unnamed;

import java.io.Serializable;

/**
 * Holds either a successful value or a {@link Failure} that wraps a throwable.
 */
public final class Result<T> implements Serializable {
    /**
     * Either the success value, which may be null, or a Failure instance.
     */
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * Returns the wrapped throwable if {@code result} is a {@link Failure}, otherwise {@code null}.
     */
    public static final Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    @Override
    public final boolean equals(Object other) {
        boolean isResult = other instanceof Result;
        boolean equal = false;
        if (isResult) {
            Object otherValue = ((Result) other).value;
            if (Equality.areEqual(value, otherValue)) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        Object current = value;
        // A null success value hashes to 0.
        return current == null ? 0 : current.hashCode();
    }

    @Override
    public final String toString() {
        Object current = value;
        // A Failure prints as Failure(exception) with no Success wrapper; anything else, null
        // included, prints inside Success(...).
        return current instanceof Failure ? ((Failure) current).toString() : "Success(" + current + ")";
    }

    /**
     * The failed outcome, wrapping the thrown {@link Throwable}.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof Failure) {
                Throwable otherException = ((Failure) other).exception;
                if (Equality.areEqual(exception, otherException)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return exception.hashCode();
        }

        @Override
        public final String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
