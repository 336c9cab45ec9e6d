/*
 * Adds success and failure connection callbacks to the API client type.
 */
package unnamed;

public interface ConnectionListener extends ServiceApi.ApiClient {

    void onConnected();

    void onConnectionFailed(ConnectionEventHandler handler);
}
