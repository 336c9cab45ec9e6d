/*
 * Handles incoming binder transactions for a map-ready callback. Code 1 carries a map delegate
 * binder, which becomes a local interface or a proxy and is wrapped and given to onMapReady. Any
 * other code returns false.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder stub that hands the received map delegate to the map-ready callback.
 */
public abstract class MapDelegateStub extends BinderStubBase {

    public MapDelegateStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply) {
        if (code != 1) return false;

        IGoogleMapDelegate iGoogleMapDelegate;
        IBinder binder = parcel.readStrongBinder();
        // A null binder passes a null delegate on to the wrapper.
        if (binder == null) {
            iGoogleMapDelegate = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if (localInterface instanceof IGoogleMapDelegate) {
                iGoogleMapDelegate = (IGoogleMapDelegate) localInterface;
            } else {
                iGoogleMapDelegate = new IGoogleMapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
            }
        }
        ParcelUtils.enforceNoDataAvail(parcel);
        // Subclasses must be MapReadyCallbackStub, or this cast throws ClassCastException.
        MapReadyCallbackStub callbackStub = (MapReadyCallbackStub) this;
        RouteOverlay map = new RouteOverlay(iGoogleMapDelegate);
        callbackStub.callback.onMapReady(map);
        reply.writeNoException();
        return true;
    }
}
