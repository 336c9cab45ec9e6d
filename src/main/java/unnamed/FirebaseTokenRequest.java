/*
 * Request payload pairing BaseEvent's token with the device push token, both fixed at
 * construction.
 */
package unnamed;

public final class FirebaseTokenRequest extends BaseEvent {
    private final String notificationId;

    /**
     * The pushToken argument becomes notificationId, and token goes to the base event.
     */
    public FirebaseTokenRequest(String token, String pushToken) {
        super(token);
        this.notificationId = pushToken;
    }
}
