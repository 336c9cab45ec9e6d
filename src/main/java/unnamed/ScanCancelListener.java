package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the dialog finishes the capture manager's activity. Backing out of the dialog
 * therefore also closes the screen behind it.
 */
public final class ScanCancelListener implements DialogInterface.OnCancelListener {

    public final com.journeyapps.barcodescanner.CaptureManager captureManager;

    public ScanCancelListener(com.journeyapps.barcodescanner.CaptureManager captureManager) {
        this.captureManager = captureManager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        captureManager.activity.finish();
    }

}
