/*
 * An RxJava consumer for the reply to one status change request. It either writes the change back
 * as sent through the sender's appDao or hands unsent changes back to the sender.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * The server's answer to a status change: code 0 marks the change sent; any other code is logged
 * and, unless this was already the background retry, leaves it to the background sender.
 */
public final class SuccessConsumer implements Consumer<ApiResponse> {
    public final ReportSender sender;
    public final boolean isRetryReq;
    public final OrderStatusChange change;
    public final StatusChangeRequest request;

    public SuccessConsumer(ReportSender sender, boolean isRetryReq, OrderStatusChange change,
                           boolean linkToStartWork, StatusChangeRequest request) {
        this.sender = sender;
        this.isRetryReq = isRetryReq;
        this.change = change;
        this.request = request;
    }

    @Override
    public void accept(ApiResponse response) {
        if (response.getResultCode() == 0) {
            // The flag is written to the database, not just set on the object; a later
            // sendStatusChange finds the row already sent.
            change.sent = true;
            sender.appDao.updateOrderStatusChange(change);
        } else {
            Timber.w("sendStatusChange response not OK: %s, request: %s", response.getResultCode(), request);
            // isRetryReq true means this reply came from the sender's own resend, and calling
            // sendStatusChange again would start another round for a code that keeps failing.
            if (!isRetryReq) {
                sender.sendStatusChange();
            }
        }
    }
}
