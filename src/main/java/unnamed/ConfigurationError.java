package unnamed;

/**
 * Unchecked Error carrying a message and, optionally, its cause.
 */
public final class ConfigurationError extends Error {
    public ConfigurationError(final String s) {
        super(s);
    }

    public ConfigurationError(final String s, final Throwable t) {
        super(s, t);
    }
}
