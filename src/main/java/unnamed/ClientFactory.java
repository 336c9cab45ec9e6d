/*
 * Builds a RemoteClient from the context, looper, config, options and the two connection
 * callbacks, passing each straight through to the RemoteClient constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ServiceApi.ClientBuilder<RemoteClient, ClientOptions> {
    @Override
    public final ServiceApi.ApiClient buildClient(Context context, Looper looper, ClientConfig clientConfig, ServiceApi.Options options, ConnectionCallback connectionCallbacks, FailureListener onConnectionFailedListener) {
        // The cast throws ClassCastException if the options are not a ClientOptions.
        return new RemoteClient(context, looper, clientConfig, (ClientOptions) options, connectionCallbacks, onConnectionFailedListener);
    }
}
