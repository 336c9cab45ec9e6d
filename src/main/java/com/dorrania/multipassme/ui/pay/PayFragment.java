/*
 * Builds the pay screen. It binds the cost, discount, bonus and QR views and attaches click
 * handlers for reporting, bonuses, paying, the QR code, switching to cash and extra services. It
 * observes the shared PayViewModel's stateStream to update those views. The view model is scoped
 * to the activity, so its state outlives this fragment's view. Views are kept in fields so the
 * state observer, which is given the fragment, can reach them.
 */
package com.dorrania.multipassme.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;

import unnamed.ClickHandler;
import unnamed.PayActionClickListener;
import unnamed.PayNavigationClickListener;
import unnamed.RetryClickListener;
import unnamed.ViewUpdater;

/**
 * Pay screen
 */
public class PayFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    public PayViewModel viewModel;
    public AlertDialog dialog;

    public TextView subtitleText, totalCostText, discountTitleText, discountText, bonusText, bonusAvailableText,
            finalCostText, switchToCashErrorText;
    public Button payButton, qrButton, switchToCashButton, extraServiceButton;
    public ProgressBar qrProgress;
    public Group discountGroup, bonusGroup;
    public ImageView qrImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope means this fragment reads the same state that PayActivity set up.
        viewModel = new ViewModelProvider(requireActivity()).get(PayViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_pay, container, false);

        subtitleText = root.findViewById(R.id.tv_pay_subtitle);
        totalCostText = root.findViewById(R.id.tv_pay_total_cost);
        discountTitleText = root.findViewById(R.id.tv_pay_discount_title);
        discountText = root.findViewById(R.id.tv_pay_discount);
        bonusText = root.findViewById(R.id.tv_pay_bonus);
        bonusAvailableText = root.findViewById(R.id.tv_pay_bonus_available);
        discountGroup = root.findViewById(R.id.gr_pay_discount);
        bonusGroup = root.findViewById(R.id.gr_pay_bonus);
        finalCostText = root.findViewById(R.id.tv_pay_final_cost);

        Button reportButton = root.findViewById(R.id.btn_pay_report);
        reportButton.setOnClickListener(new PayActionClickListener(this, 0));

        Button bonusButton = root.findViewById(R.id.btn_pay_bonus_set);
        bonusButton.setOnClickListener(new PayNavigationClickListener(this, 0));

        payButton = root.findViewById(R.id.btn_pay_pay);
        payButton.setOnClickListener(new RetryClickListener(4, this));

        qrProgress = root.findViewById(R.id.pg_sbp_qr);
        qrButton = root.findViewById(R.id.btn_pay_qr);
        qrButton.setOnClickListener(new ClickHandler(5, this));

        qrImage = root.findViewById(R.id.iv_sbp_qr);

        switchToCashButton = root.findViewById(R.id.btn_pay_switch2cash);
        switchToCashErrorText = root.findViewById(R.id.tv_pay_fail_switch2cash);
        switchToCashButton.setOnClickListener(new PayActionClickListener(this, 1));

        extraServiceButton = root.findViewById(R.id.btn_pay_extra);
        extraServiceButton.setOnClickListener(new PayNavigationClickListener(this, 1));

        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and a recreated view registers a fresh one instead of adding a duplicate.
        viewModel.stateStream.observe(getViewLifecycleOwner(), new ViewUpdater(4, this));

        return root;
    }

    @Override
    public final void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
