package unnamed;

/**
 * Supplies a user agent string on request through a single getter.
 */
public interface UserAgentProvider {
    String getUserAgent();
}
