/*
 * Runs one of two jobs chosen by kind on whichever thread executes it, first casting owner to the
 * type that job needs; any other kind does nothing.
 */
package unnamed;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import timber.log.Timber;

/**
 * One Runnable class whose work is chosen by kind. 12: a ReportSender's status change sender,
 * which sends the unsent changes oldest first, stops at the first one the server refuses, and
 * resets its flag at the end. 16: the pay flow's completeServices, which marks the order's extra
 * services done, so their receipt photos go to the extra-file sender.
 */
public final class CallbackFn implements Runnable {
    public final int kind;
    public final Object owner;

    public CallbackFn(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                ReportSender sender = (ReportSender) owner;
                try {
                    OrderStatusChange change;
                    // Loops until the DAO has no unsent change left; blockingGet holds the running
                    // thread until the server answers each request.
                    while ((change = sender.appDao.getUnsentOrderStatusChange()) != null) {
                        ApiResponse response = sender.requestStatusChange(change, false, null, true).blockingGet();
                        // Every answered change is emitted, refused or not, before the result code
                        // decides whether to go on.
                        sender.statusSubject.onNext(change);
                        if (response.getResultCode() != 0) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Timber.w("sendStatusChange failed: %s", e.toString());
                } finally {
                    // Cleared in finally, so the flag never stays set after an exception and a
                    // later sendStatusChange can start a new pass.
                    sender.statusChangeSending.set(false);
                }
                break;
            }
            case 16:
                ((PayViewModel) owner).dao.markAllExtraServicesCompleted();
                break;
        }
    }
}
