/*
 * Builds a new OkHttp Request on each get, using the socket URL held in AppConfig's static
 * parkSocketUrl.
 */
package unnamed;

import javax.inject.Provider;

import okhttp3.Request;

public final class WebSocketUrlProvider implements Provider<Request> {

    public final AppConfig config;

    public WebSocketUrlProvider(AppConfig config) {
        this.config = config;
    }

    @Override
    public final Request get() {
        // The instance is only null-checked, because the URL comes from the static field. url()
        // throws IllegalArgumentException if the string is not a valid HTTP or WebSocket URL.
        this.config.getClass();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.parkSocketUrl);
        return builder.build();
    }

}
