/*
 * ListenableSource that also registers a Job2 listener through addListener.
 */
package unnamed;

public interface ResultListenerSource extends ListenableSource {
    void addListener(Job2 listener);
}
