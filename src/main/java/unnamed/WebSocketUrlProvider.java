package unnamed;

import javax.inject.Provider;

import okhttp3.Request;

public final class WebSocketUrlProvider implements Provider<Request> {

    public final AppConfig client;

    public WebSocketUrlProvider(AppConfig appConfig) {
        this.client = appConfig;
    }

    @Override
    public final Request get() {
        this.client.getClass();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.parkSocketUrl);
        return builder.build();
    }

}
