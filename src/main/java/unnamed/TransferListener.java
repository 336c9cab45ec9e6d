/*
 * Callbacks for a transfer's state changes, with an exception flag, and for its progress.
 */
package unnamed;

public interface TransferListener {

    void onStatusChanged(DeliveryContext transfer, int state, boolean exception);

    void onProgress(DeliveryContext transfer, int position);
}
