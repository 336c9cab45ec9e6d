/*
 * Defines a binder interface whose Stub turns an IBinder into an IObjectWrapper, using the local
 * object in the same process and a proxy otherwise.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface
{
    public abstract class Stub extends BaseBinderStub implements IObjectWrapper
    {
        public static IObjectWrapper asInterface(IBinder iBinder) {
            if(iBinder == null)
                return null;
            // queryLocalInterface returns an object only for a binder in this process; a remote
            // binder yields null and gets the proxy.
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (iInterface instanceof IObjectWrapper) ? (IObjectWrapper) iInterface : new BaseBinderProxy(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 1);
        }
        public Stub(String descriptor, int code)     {
            super(descriptor, code);
        }
    }
}
