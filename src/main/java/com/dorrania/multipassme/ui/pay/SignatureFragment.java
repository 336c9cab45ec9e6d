/*
 * Builds the corporate payment screen: a signature pad, the ride distance and minutes, and buttons
 * for extra services, reporting, clearing the pad and sending. It locks the activity to portrait
 * in onCreate. It observes the activity-scoped PayViewModel's stateStream with the view lifecycle
 * owner, so the observer lasts only as long as the view.
 */
package com.dorrania.multipassme.ui.pay;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;
import com.simplify.ink.InkView;

import unnamed.ClickHandler;
import unnamed.DispatchingClickListener;
import unnamed.FragmentStateObserver;
import unnamed.RetryClickListener;
import unnamed.ViewClickHandler;

/**
 * Corporate payment screen
 */
public class SignatureFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    public TextView distanceText, rideMinutesText;
    /**
     * The signature pad is drawn in R.color.blue, set in onCreateView.
     */
    public InkView signaturePad;
    public long rideStart;
    public PayViewModel viewModel;
    public Button sendButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The screen is locked to portrait before super.onCreate. ExtraServicesFragment clears this
        // lock when it is shown.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Shared with PayActivity through activity scope, so the order loaded there is available
        // to this screen.
        viewModel = new ViewModelProvider(requireActivity()).get(PayViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_signature, container, false);

        distanceText = root.findViewById(R.id.tv_signature_dist_km);
        rideMinutesText = root.findViewById(R.id.tv_signature_ride_minutes);

        Button button = root.findViewById(R.id.btn_signature_extra);
        button.setOnClickListener(new DispatchingClickListener(3, this));

        button = root.findViewById(R.id.btn_signature_report);
        button.setOnClickListener(new ViewClickHandler(4, this));

        button = root.findViewById(R.id.btn_signature_clear);
        button.setOnClickListener(new RetryClickListener(5, this));

        sendButton = root.findViewById(R.id.btn_signature_send);
        // Unlike the other buttons, the send button is kept in a field, so it stays reachable
        // after onCreateView returns.
        sendButton.setOnClickListener(new ClickHandler(6, this));

        signaturePad = root.findViewById(R.id.ink_signature);
        signaturePad.setColor(getResources().getColor(R.color.blue));

        // Registered after every view field is assigned, so a state delivered when the observer is
        // added finds the views ready.
        viewModel.stateStream.observe(getViewLifecycleOwner(), new FragmentStateObserver(4, this));

        return root;
    }
}
