package com.dorrania.multipassme.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.v;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import java.io.File;

import unnamed.ActivityLauncher2;
import unnamed.AppComponent;
import unnamed.BaseDialogFragment;
import unnamed.DialogButtonClick;
import unnamed.DialogCancelListener;
import unnamed.DialogStateObserver;
import unnamed.ImageScaleResult;
import unnamed.ObserverAdapter;
import unnamed.OrderRequest;
import unnamed.PermissionRequest2;
import unnamed.PhotoUploadTask;
import unnamed.TakePictureContract;

/**
 * Dialog for adding an extra service with a price and a photo. It works on the activity's
 * PayViewModel.
 */
public class AddExtraServiceDialog extends BaseDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public PayViewModel viewModel;
    public androidx.appcompat.app.b dialog;
    public EditText priceInput;
    public ImageView previewImage;

    public ActivityLauncher2 imagePickerLauncher;
    public PermissionRequest2 photoUriHolder;

    @Override
    public final Dialog d0() {
        View layout = V().getLayoutInflater()
                .inflate(R.layout.dialog_extra_data, null);
        priceInput = layout.findViewById(R.id.et_dialog_extra_price);
        previewImage = layout.findViewById(R.id.iv_dialog_extra_preview);

        androidx.appcompat.app.b.a builder = new androidx.appcompat.app.b.a(W());
        builder.a.d = "Добавление услуги";
        builder.d(layout);
        // The OK button gets no listener from the builder. Its click handler is attached in P().
        builder.c(R.string.ok, null);
        builder.b(R.string.cancel, new DialogCancelListener(2, this));
        dialog = builder.a();

        return dialog;
    }

    @Override
    public final void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

        viewModel = new v(V())
                .a(PayViewModel.class);

        viewModel.stateStream.observe(this, new DialogStateObserver(6, this));

        App.appComponent.inject(this);
        ImageScaleResult scaleResult = new ImageScaleResult(18, this);
        TakePictureContract contract = new TakePictureContract();
        imagePickerLauncher = U(new ObserverAdapter(scaleResult, 1, photoUriHolder), contract);

        e0 = false;
        Dialog d = j0;
        if (d != null) {
            // Back presses and outside touches do not close this dialog.
            d.setCancelable(false);
        }
    }

    @Override
    public final void P() {
        super.P();

        // This runs on every P() call, so the OK handler is set again each time the dialog
        // resumes.
        dialog.f.k.setOnClickListener(new DialogButtonClick(this, 0));
    }

    @Override
    public final void D(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled here. All other codes go to the default handling.
        if (requestCode == 2) {
            File file = viewModel.receiptFile;
            if (file != null) {
                // The authority must match the FileProvider used to share the receipt file. Write
                // access is revoked whatever the result code.
                Uri uri = FileProvider.a(W(),
                        "com.dorrania.multipassme.fileprovider")
                        .b(file);
                W().revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            if (resultCode == Activity.RESULT_OK) {
                OrderRequest extra = viewModel.pendingExtraService;
                File receipt = viewModel.receiptFile;
                // The upload runs on a new thread, and only when both the pending service and the
                // receipt file are still set.
                if (extra != null && receipt != null) {
                    new Thread(new PhotoUploadTask(viewModel, extra, receipt, 3)).start();
                }
            }
        } else {
            super.D(requestCode, resultCode, data);
        }
    }
}
