/*
 * Shows a non-cancelable dialog for adding an extra service, with a price field and an image
 * preview, backed by the activity-scoped PayViewModel that the pay screens share. onCreate gets
 * the view model, observes its state and registers the picture launcher. onCreateDialog builds the
 * view, and onResume wires the OK button once the dialog is shown. A result for request code 2
 * revokes the write grant on the receipt file and, when the capture succeeded, uploads the receipt
 * for the pending service on a new thread.
 */
package com.dorrania.multipassme.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import java.io.File;

import unnamed.BaseDialogFragment;
import unnamed.DialogButtonClick;
import unnamed.DialogCancelListener;
import unnamed.DialogStateObserver;
import unnamed.ObserverAdapter;
import unnamed.OrderRequest;
import unnamed.PhotoUploadTask;
import unnamed.ResultHandler;
import unnamed.TakePictureContract;
import unnamed.Toaster;

public class AddExtraServiceDialog extends BaseDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public PayViewModel viewModel;
    public AlertDialog dialog;
    public EditText priceInput;
    public ImageView previewImage;

    public ActivityResultLauncher<Void> cameraPermissionLauncher;
    public Toaster toaster;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because AlertDialog supplies its own container for the
        // custom view.
        View layout = requireActivity().getLayoutInflater()
                .inflate(R.layout.dialog_extra_data, null);
        priceInput = layout.findViewById(R.id.et_dialog_extra_price);
        previewImage = layout.findViewById(R.id.iv_dialog_extra_preview);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Добавление услуги");
        builder.setView(layout);
        // The OK button gets no listener from the builder. Its click handler is attached in
        // onResume().
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogCancelListener(2, this));
        dialog = builder.create();

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so this dialog sees the same PayViewModel instance as
        // PayActivity and its fragments.
        viewModel = new ViewModelProvider(requireActivity())
                .get(PayViewModel.class);

        viewModel.stateStream.observe(this, new DialogStateObserver(6, this));

        toaster = App.appComponent.toaster();
        ResultHandler captureTask = new ResultHandler(18, this);
        TakePictureContract contract = new TakePictureContract();
        // registerForActivityResult is called in onCreate because the Activity Result API requires
        // registration before the fragment is started.
        cameraPermissionLauncher = registerForActivityResult(contract, new ObserverAdapter(captureTask, 1, toaster));

        setCancelable(false);
        // The dialog is usually not built yet during onCreate, so getDialog() can return null; the
        // fragment-level setCancelable above also covers the dialog created later.
        Dialog d = getDialog();
        if (d != null) {
            d.setCancelable(false);
        }
    }

    /**
     * The positive button exists only after the dialog is shown, so getButton would return null in
     * onCreateDialog. A listener set directly on the button, unlike one passed to the builder,
     * does not dismiss the dialog on click.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // This runs on every onResume() call, so the OK handler is set again each time the dialog
        // resumes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogButtonClick(this, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            File file = viewModel.receiptFile;
            if (file != null) {
                // The write grant on the receipt's content URI is revoked whatever the result, so
                // the app that wrote the file keeps no access after it returns.
                Uri uri = FileProvider.getUriForFile(requireContext(),
                        "com.dorrania.multipassme.fileprovider", file);
                requireContext().revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            if (resultCode == Activity.RESULT_OK) {
                OrderRequest extra = viewModel.pendingExtraService;
                File receipt = viewModel.receiptFile;
                // Both the pending service and the receipt file are needed; a canceled capture, or
                // a null on either side, starts no upload.
                if (extra != null && receipt != null) {
                    new Thread(new PhotoUploadTask(viewModel, extra, receipt, 3)).start();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
