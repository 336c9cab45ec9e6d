package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder stub that hands the received map delegate to the map-ready callback.
 */
public abstract class MapDelegateStub extends BinderStubBase {

    public MapDelegateStub(String str) {
        super(str);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Only transaction code 1 is handled; any other code returns false.
        if (i != 1) return false;

        IGoogleMapDelegate iGoogleMapDelegate;
        IBinder readStrongBinder = parcel.readStrongBinder();
        // A null binder passes a null delegate on. A local object is used directly; a remote one
        // is wrapped in a proxy.
        if (readStrongBinder == null) {
            iGoogleMapDelegate = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if (queryLocalInterface instanceof IGoogleMapDelegate) {
                iGoogleMapDelegate = (IGoogleMapDelegate) queryLocalInterface;
            } else {
                iGoogleMapDelegate = new IGoogleMapDelegateProxy(readStrongBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
            }
        }
        // The parcel must be fully read before the callback runs.
        ParcelUtils.enforceNoDataAvail(parcel);
        // Assumes this is a MapReadyCallbackStub; any other subclass throws ClassCastException.
        MapReadyCallbackStub callbackStub = (MapReadyCallbackStub) this;
        RouteOverlay mapFragment = new RouteOverlay(iGoogleMapDelegate);
        callbackStub.callback.onMapReady(mapFragment);
        // Marks the reply as successful.
        parcel2.writeNoException();
        return true;
    }
}
