/*
 * An async step that ignores its Void input, closes the source session, signals the fetcher, and
 * then returns the session's release result as its pending result.
 */
package unnamed;

public final class CloseThenFetch implements AsyncTransform {

    public final CloseableSession source;
    public final Releasable fetcher;

    /**
     * The fetcher is stored under the wider Releasable type.
     */
    public CloseThenFetch(CloseableSession source, DeferredRelease fetcher) {
        this.source = source;
        this.fetcher = fetcher;
    }

    @Override
    public final PendingResult apply(Object input) {
        Void ignored = (Void) input;
        CloseableSession source = this.source;
        source.close();
        fetcher.signal();
        return source.release();
    }
}
