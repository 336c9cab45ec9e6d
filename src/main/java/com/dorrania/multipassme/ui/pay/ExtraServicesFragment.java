package com.dorrania.multipassme.ui.pay;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.k;
import androidx.lifecycle.v;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q;

import com.dorrania.multipassme.R;

import unnamed.ExtraServiceClickListener;
import unnamed.FragmentStateObserver;
import unnamed.ServiceTypeClickListener;

/**
 * Extra services screen
 */
public class ExtraServicesFragment extends k {

    public static final int DEFAULT_VALUE = 0;
    public ExtraServicesAdapter extraAdapter, typeAdapter;
    public PayViewModel viewModel;

    @Override
    public final void F(Bundle savedInstanceState) {
        // Clears any orientation lock, such as the portrait lock SignatureFragment sets on the
        // same activity. It runs before super.F.
        V().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.F(savedInstanceState);

        // This is the activity-scoped ViewModel, so the lists see the same state as the pay and
        // signature screens.
        viewModel = new v(V()).a(PayViewModel.class);
    }

    @Override
    public final View H(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_extra_services, container, false);

        RecyclerView extraRecycler = root.findViewById(R.id.rv_extra_services);
        extraRecycler.g(new q(W()));
        // Nested scrolling is off on both lists, so they scroll with the enclosing layout rather
        // than on their own.
        extraRecycler.setNestedScrollingEnabled(false);
        extraAdapter = new ExtraServicesAdapter(new ExtraServiceClickListener(11, this));
        extraRecycler.setAdapter(extraAdapter);

        RecyclerView typeRecycler = root.findViewById(R.id.rv_extra_services_type);
        typeRecycler.setNestedScrollingEnabled(false);
        typeRecycler.g(new q(W()));
        // Both lists use the same adapter class. They differ only in the click listener.
        typeAdapter = new ExtraServicesAdapter(new ServiceTypeClickListener(7, this));
        typeRecycler.setAdapter(typeAdapter);

        return root;
    }

    @Override
    public final void R(View view, Bundle savedInstanceState) {
        // State is observed only once the views exist, so the first update can fill both adapters.
        viewModel.stateStream.observe(w(), new FragmentStateObserver(3, this));
    }
}
