package unnamed;

import android.content.DialogInterface;

public final class ScanCancelListener implements DialogInterface.OnCancelListener {

    public final com.journeyapps.barcodescanner.b barcodeView;

    public ScanCancelListener(com.journeyapps.barcodescanner.b barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        barcodeView.a.finish();
    }

}
