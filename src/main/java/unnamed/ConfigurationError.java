/*
 * Unchecked Error that carries a message and, optionally, a causing throwable.
 */
package unnamed;

public final class ConfigurationError extends Error {
    public ConfigurationError(final String message) {
        super(message);
    }

    public ConfigurationError(final String message, final Throwable cause) {
        super(message, cause);
    }
}
