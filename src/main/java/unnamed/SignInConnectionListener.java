/*
 * Receives sign-in connection failures and posts them to the manager's handler. There,
 * onSignInFailed disconnects and fails the client connection registered under this listener's key.
 * signInClient, requestedScopes and connected start out empty or false.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class SignInConnectionListener
    implements BaseServiceClient.ProgressCallbacks, SignInFailureListener {
    public final ApiSpec.Client client;

    public final ApiManager manager;

    public SignInApiClient signInClient;

    public Set<Scope> requestedScopes;

    public boolean connected;
    public final ClientKey<?> clientKey;

    public SignInConnectionListener(ApiManager manager, ApiSpec.Client client,
        ClientKey key) {
        this.manager = manager;
        this.signInClient = null;
        this.requestedScopes = null;
        this.connected = false;
        this.client = client;
        this.clientKey = key;
    }

    @Override
    public final void onConnectionFailed(ConnectionOutcome result) {
        // Posting moves the handling onto the handler's thread, which onSignInFailed checks
        // through Checks.checkHandlerThread.
        manager.handler.post(new SignInFailedTask(this, result));
    }

    public final void onSignInFailed(ConnectionOutcome result) {
        ClientConnection clientConnection = (ClientConnection) manager.clients
            .get(this.clientKey);
        // If no connection is registered under the key, nothing happens.
        if (clientConnection != null) {
            Checks.checkHandlerThread(clientConnection.manager.handler);
            ApiSpec.Client connectionClient = clientConnection.client;
            String name = connectionClient.getClass().getName();
            String message = String.valueOf(result);
            int msgLength = message.length();
            // The builder is sized for the class name, the message and 25 fixed characters:
            // "onSignInFailed for " has 19 and " with " has 6.
            connectionClient.disconnect(new StringBuilder(name.length() + 25 + msgLength)
                    .append("onSignInFailed for ").append(name).append(" with ")
                    .append(message).toString());
            // The connection is failed only after the client has been disconnected, with null
            // passed as the second argument.
            clientConnection.failConnection(result, null);
        }
    }
}
