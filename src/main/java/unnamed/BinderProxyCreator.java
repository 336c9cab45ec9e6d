package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unmarshals a BinderProxy from the strong binder written into the parcel.
 */
public final class BinderProxyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder iBinder = parcel.readStrongBinder();
        return new BinderProxy(iBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        // Required by Parcelable.Creator for typed array unmarshalling.
        return new BinderProxy[i];
    }
}
