/*
 * Service stub built on ServiceBase with null and 0 arguments, to be subclassed through its
 * protected constructor.
 */
package unnamed;

import android.os.Parcel;

public class ServiceStub extends ServiceBase implements ServiceInterface {

  public static final int transactionCode = 0;

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply) {
    throw null;
  }

  protected ServiceStub() {
    super(null, 0);
  }
}
