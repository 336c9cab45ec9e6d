package unnamed;

/**
 * Single-method source of a Session for callers that need only that.
 */
public interface SessionProvider {
  Session getSession();
}
