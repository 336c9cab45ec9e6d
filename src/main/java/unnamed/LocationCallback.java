/*
 * Binder interface whose callbacks report flush completion and status changes.
 */
package unnamed;

import android.os.IInterface;

public interface LocationCallback extends IInterface {

    void onFlushComplete();

    void onStatusChanged(StatusResult statusResult);
}
