/*
 * Shows two lists of extra services, each in its own RecyclerView with its own
 * ExtraServicesAdapter and click listener, on the activity-scoped PayViewModel. The views are
 * built in onCreateView. The state stream is observed from onViewCreated with the view lifecycle
 * owner, so the observer is detached when the view is destroyed and a recreated view registers a
 * new one.
 */
package com.dorrania.multipassme.ui.pay;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.R;

import unnamed.ExtraServiceClickListener;
import unnamed.FragmentStateObserver;
import unnamed.ServiceTypeClickListener;

/**
 * Extra services screen
 */
public class ExtraServicesFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    public ExtraServicesAdapter extraAdapter, typeAdapter;
    public PayViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Clears any orientation lock, such as the portrait lock SignatureFragment sets on the
        // same activity. It runs before super.onCreate.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);

        // Activity scope shares this PayViewModel with PayActivity, which loads the order and the
        // extra services into it.
        viewModel = new ViewModelProvider(requireActivity()).get(PayViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_extra_services, container, false);

        RecyclerView extraRecycler = root.findViewById(R.id.rv_extra_services);
        extraRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Nested scrolling is turned off for both lists, so neither list runs its own nested
        // scroll within the layout.
        extraRecycler.setNestedScrollingEnabled(false);
        extraAdapter = new ExtraServicesAdapter(new ExtraServiceClickListener(11, this));
        extraRecycler.setAdapter(extraAdapter);

        RecyclerView typeRecycler = root.findViewById(R.id.rv_extra_services_type);
        typeRecycler.setNestedScrollingEnabled(false);
        typeRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Same adapter class as the first list; only the click listener passed in differs.
        typeAdapter = new ExtraServicesAdapter(new ServiceTypeClickListener(7, this));
        typeRecycler.setAdapter(typeAdapter);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel.stateStream.observe(getViewLifecycleOwner(), new FragmentStateObserver(3, this));
    }
}
