/*
 * Binder interface that passes view lifecycle events to a map delegate: create, start, resume,
 * pause, stop, destroy, low memory and state saving. It also returns the map view wrapped as
 * IObjectWrapper and delivers the map to a MapReadyCallback. Every call crosses a binder and may
 * throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MapLifecycleDelegate extends IInterface {

  void onCreateView(Bundle savedInstanceState) throws RemoteException;

  void onResume() throws RemoteException;

  void onPause() throws RemoteException;

  void onDestroy() throws RemoteException;

  void onLowMemory() throws RemoteException;

  void onSaveState(Bundle outState) throws RemoteException;

  IObjectWrapper getMapView() throws RemoteException;

  void getMapAsync(MapReadyCallback cb) throws RemoteException;

  void onStart() throws RemoteException;

  void onStop() throws RemoteException;
}
