/*
 * Turns a camera capture into a stored receipt: the capture is decoded and scaled into a new file,
 * and the extra service is copied with its price kept and the new file's name, then saved.
 */
package unnamed;

import android.net.Uri;

import com.dorrania.multipassme.ui.pay.PayViewModel;

import java.io.File;

import timber.log.Timber;

/**
 * Kind 3: the receipt photo of an extra service, just taken by the camera, is scaled to a JPEG in
 * the photo folder; the service is saved with it, and the camera's full-size file is deleted.
 */
public final class PhotoUploadTask implements Runnable {
    public final PayViewModel viewModel;
    public final OrderRequest extraService;
    public final File receipt;
    public final int kind;

    public PhotoUploadTask(PayViewModel viewModel, OrderRequest extraService, File receipt, int kind) {
        this.viewModel = viewModel;
        this.extraService = extraService;
        this.receipt = receipt;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ImageScaleResult photo = viewModel.photoStorage.decodeScaledPhoto(Uri.fromFile(receipt));
            viewModel.saveExtraService(extraService.copyWith(extraService.getPrice(), photo.getFile().getName()));
        } catch (Exception e) {
            Timber.e("receipt photo failed: %s", e.toString());
            // Any failure is logged and reported, and the service is not saved.
            viewModel.errorReporter.recordException(e);
        } finally {
            // The capture is deleted on success and failure alike; only the scaled file remains.
            receipt.delete();
        }
    }
}
