/*
 * Runnable the ReportSender runs to upload the receipt photos of extra services, reading and
 * updating those services through appDao.
 */
package unnamed;

import java.io.File;

import timber.log.Timber;

/**
 * Sends the receipt photos of completed extra services, marks each sent, stops at the first
 * failure, deletes the services that are done, and resets the sender's flag at the end.
 */
public final class ExtraFilesSendTask implements Runnable {
    public final ReportSender sender;
    public final int kind;

    public ExtraFilesSendTask(ReportSender sender, int kind) {
        this.sender = sender;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            for (OrderRequest service : sender.appDao.getCompletedExtraServicesNotImageSent()) {
                // The photo's name is relative to PhotoStorage's folder.
                sender.sendExtraServicesFile(new File(new File(sender.context.getFilesDir(), "photos"), service.getImage()));
                // Marked right after its upload, so after a failure the photos already sent are
                // not sent again.
                sender.appDao.markExtraServiceImageSent(service.requestId);
            }
        } catch (Exception e) {
            Timber.w("sendExtraServicesFile failed: %s", e.toString());
        } finally {
            // Placed in finally, so the cleanup and the flag reset happen even when the loop
            // throws.
            sender.appDao.deleteDoneExtraServices();
            sender.fileSending.set(false);
        }
    }
}
