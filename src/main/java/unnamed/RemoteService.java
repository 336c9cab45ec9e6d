/*
 * Declares binder calls to register a listener, fetch a hash and session, and compare binders.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    void addListener(ListenerBinder listener) throws RemoteException;

    int remoteHashCode() throws RemoteException;

    WrappedObject getSession() throws RemoteException;

    boolean isSameBinder(RemoteService component) throws RemoteException;
}
