/*
 * Parcelable creator that reads a strong binder from the parcel and wraps it in a BinderProxy;
 * newArray returns a typed BinderProxy array.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class BinderProxyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        return new BinderProxy(binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderProxy[size];
    }
}
