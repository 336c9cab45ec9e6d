package unnamed;

import android.content.DialogInterface;

/**
 * Finishes the scanner's activity when the dialog button is clicked.
 */
public final class ScannerDialogClickListener implements DialogInterface.OnClickListener {
	public final com.journeyapps.barcodescanner.b scanner;
	
	public ScannerDialogClickListener(com.journeyapps.barcodescanner.b scanner) {
		this.scanner = scanner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		scanner.a.finish();
	}
}
