/*
 * Remote stub registered under the ILocationStatusCallback interface descriptor with 3 passed to
 * the base class, holding a LocationCallbackHandle.
 */
package unnamed;

public final class LocationStatusCallbackStub extends RemoteStubBase {
    public final LocationCallbackHandle callback;

    public LocationStatusCallbackStub(LocationCallbackHandle locationCallbackHandle) {
        super("com.google.android.gms.location.internal.ILocationStatusCallback", 3);
        this.callback = locationCallbackHandle;
    }
}
