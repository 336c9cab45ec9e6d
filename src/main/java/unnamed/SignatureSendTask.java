/*
 * Walks the signatures folder and hands each file to ReportSender.sendSignature in the order
 * listFiles gives. An exception ends the walk and is only logged. signatureSending is cleared in
 * every case, so a later run can start.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import timber.log.Timber;

/**
 * Sends the saved signatures (files named by their order id) one by one, stops at the first
 * failure, and resets the sender's flag at the end.
 */
public final class SignatureSendTask implements Runnable {
    public final ReportSender sender;
    public final int kind;

    public SignatureSendTask(ReportSender sender, int kind) {
        this.sender = sender;
        this.kind = kind;
    }

    /** The folder where the pay flow saves signatures until they are sent. */
    public static File signatureDir(Context context) {
        File dir = new File(context.getFilesDir(), "signatures");
        // mkdirs returns false when the folder already exists; its result is ignored, so an
        // existing folder is fine.
        dir.mkdirs();
        return dir;
    }

    @Override
    public void run() {
        try {
            File[] files = signatureDir(sender.context).listFiles();
            // listFiles returns null when the folder cannot be read; the empty array turns that
            // into no sends.
            for (File file : files == null ? new File[0] : files) {
                sender.sendSignature(file);
            }
        } catch (Exception e) {
            Timber.w("sendSignature failed: %s", e.toString());
        } finally {
            sender.signatureSending.set(false);
        }
    }
}
