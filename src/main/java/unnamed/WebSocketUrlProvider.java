package unnamed;

public final class WebSocketUrlProvider implements InstanceProvider {

    public final AppConfig client;

    public WebSocketUrlProvider(AppConfig appConfig) {
        this.client = appConfig;
    }

    @Override
    public final Object get() {
        this.client.getClass();
        ConnectionRequest.Builder builder = new ConnectionRequest.Builder();
        builder.url("wss://park.fleet.example/park-ws/drivers");
        return builder.build();
    }

}
