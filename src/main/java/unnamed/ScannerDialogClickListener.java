/*
 * Dialog button listener that finishes the scanner's activity. It ignores the dialog and the
 * button index, so any button closes it.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Finishes the captureManager's activity when the dialog button is clicked.
 */
public final class ScannerDialogClickListener implements DialogInterface.OnClickListener {
	public final com.journeyapps.barcodescanner.CaptureManager captureManager;
	
	public ScannerDialogClickListener(com.journeyapps.barcodescanner.CaptureManager captureManager) {
		this.captureManager = captureManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		captureManager.activity.finish();
	}
}
