/*
 * Resolves the QR payment screen's views from a root view once, at bind time, and exposes them as
 * final fields. getView returns that root for ViewProvider users such as the fragment binding
 * delegate. Any id absent from the given view leaves its field null, since findViewById returns
 * null for it.
 */
package com.dorrania.multipassme.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrania.multipassme.R;

import unnamed.ViewProvider;

/**
 * The views of fragment_qr_payment.
 */
public final class FragmentQrPaymentBinding implements ViewProvider {
    public final View root;
    public final TextView tvQrBalance, tvQrMessage;
    public final EditText etQrDate;
    public final Button btnQrDate, btnQrBonuses;
    public final ImageView ivQr;

    private FragmentQrPaymentBinding(View root) {
        this.root = root;
        tvQrBalance = root.findViewById(R.id.tvQrBalance);
        etQrDate = root.findViewById(R.id.etQrDate);
        btnQrDate = root.findViewById(R.id.btnQrDate);
        btnQrBonuses = root.findViewById(R.id.btnQrBonuses);
        ivQr = root.findViewById(R.id.ivQr);
        tvQrMessage = root.findViewById(R.id.tvQrMessage);
    }

    /**
     * Creates a new binding on every call; nothing is cached here.
     */
    public static FragmentQrPaymentBinding bind(View view) {
        return new FragmentQrPaymentBinding(view);
    }

    @Override
    public View getView() {
        return root;
    }
}
