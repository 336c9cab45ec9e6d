/*
 * Callback with one no-argument onResult, typed by the StatusResult2 subtype it serves.
 */
package unnamed;

public interface ResultCallback<R extends StatusResult2> {
    void onResult();
}
