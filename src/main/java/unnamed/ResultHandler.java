/*
 * Makes a photo file with a random UUID name and hands it to the calling screen's view model. It
 * then starts the camera through a content URI that the camera is allowed to write.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.ui.chat.ChatFragment;
import com.dorrania.multipassme.ui.pay.AddExtraServiceDialog;

import java.io.File;
import java.util.UUID;

import timber.log.Timber;

/**
 * Runs once the camera permission is granted: a new photo file is made and the camera is asked to
 * write it. Kind 17: the chat's photo (request 1); kind 18: an extra service's receipt (request 2).
 */
public final class ResultHandler implements Runnable {
    public final int kind;
    public final Fragment fragment;

    public ResultHandler(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        File file = App.appComponent.photoStorage().getPhotoFile(UUID.randomUUID() + ".jpg");
        // Any kind other than 17 is treated as 18, so the fragment must then be an
        // AddExtraServiceDialog.
        if (kind == 17) {
            ((ChatFragment) fragment).getViewModel().pendingCaptureFile = file;
        } else {
            ((AddExtraServiceDialog) fragment).viewModel.receiptFile = file;
        }
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(fragment.requireContext(), "com.dorrania.multipassme.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Timber.d("capture to %s", file);
        // The screen's result callback receives 1 for kind 17 and 2 otherwise.
        fragment.startActivityForResult(intent, kind == 17 ? 1 : 2);
    }
}
