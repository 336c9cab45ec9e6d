package unnamed;

import okhttp3.Request;

public final class WebSocketUrlProvider implements InstanceProvider {

    public final AppConfig client;

    public WebSocketUrlProvider(AppConfig appConfig) {
        this.client = appConfig;
    }

    @Override
    public final Object get() {
        this.client.getClass();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.parkSocketUrl);
        return builder.build();
    }

}
