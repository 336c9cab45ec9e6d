/*
 * Binder proxy for RemoteDelegate that passes the binder and interface descriptor to
 * BaseBinderProxy and adds nothing else.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends BaseBinderProxy implements RemoteDelegate {
  public RemoteBinderProxy(IBinder binder, String interfaceDescriptor) {
    super(binder, interfaceDescriptor);
  }
}
