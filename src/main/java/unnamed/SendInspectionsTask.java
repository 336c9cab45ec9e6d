/*
 * Walks the DAO's ready, unsent inspection angles, and for each one sends its file, marks it sent
 * and publishes it on the sender's inspection subject, in that order.
 */
package unnamed;

import timber.log.Timber;

/**
 * Sends the ready, unsent inspection photos one by one, marks each sent and emits it; the first
 * failure ends the run. The flag is reset at the end so the next call starts a new run.
 */
public final class SendInspectionsTask implements Runnable {
    public final ReportSender sender;
    public final int kind;

    public SendInspectionsTask(ReportSender sender, int kind) {
        this.sender = sender;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            for (InspectionAngle angle : sender.appDao.getReadyUnsentInspectionAngles()) {
                sender.sendInspectionFile(angle.id, angle.filepath);
                // Marking comes after the send, so an angle whose upload throws stays unsent and
                // is listed again by a later run.
                sender.appDao.markInspectionAngleSent(angle.id);
                sender.inspectionSubject.onNext(angle);
            }
        } catch (Exception e) {
            Timber.w("sendInspections failed: %s", e.toString());
        } finally {
            sender.inspectionSending.set(false);
        }
    }
}
