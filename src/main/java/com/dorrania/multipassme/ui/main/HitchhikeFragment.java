/*
 * Lets the driver pick a hitchhike tariff and start an order, enabling the start button only while
 * every precondition holds. onCreate subscribes to the tariff state, the current order, the
 * location and settings changes; each callback stores a flag and calls updateStartButton.
 * onCreateView sets up the spinner adapter that updateHitchhike later refills. A spinner choice is
 * written back to TariffViewModel, whose publishState sends the new state back through
 * updateHitchhike.
 */
package com.dorrania.multipassme.ui.main;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.R;

import unnamed.BaseMapFragment;
import unnamed.DispatchingClickListener;
import unnamed.HitchhikeTariff;
import unnamed.SettingsViewModel;

public class HitchhikeFragment extends BaseMapFragment implements AdapterView.OnItemSelectedListener {

  public static final int INITIAL_SELECTION = 0;

  public ArrayAdapter<String> tariffAdapter;
  public Spinner tariffSpinner;
  public Button startButton;

  /**
   * online stays false until the settings LiveData delivers a change, and loading mirrors the
   * progress flag of the latest tariff state.
   */
  public boolean tariffsLoaded, online, loading;
  public Location location;
  public boolean ordersBlocked;

  public TariffViewModel tariffViewModel;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tariffViewModel = new ViewModelProvider(requireActivity()).get(TariffViewModel.class);
    // Observers registered with the fragment lifecycle get values only once it is started, after
    // onCreateView has created the spinner and button these callbacks touch.
    tariffViewModel.stateLiveData.observe(this, this::updateHitchhike);

    MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    mainViewModel.currentOrder.observe(this, it -> {
      // Any current order, whatever its status, blocks a hitchhike start.
      ordersBlocked = it != null;
      updateStartButton();
    });
    mainViewModel.locations.observe(this, it -> {
      location = it;
      updateStartButton();
    });

    SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
    settingsViewModel.settingsChanged.observe(this, update -> {
      online = SettingsViewModel.isOnline();
      updateStartButton();
    });
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_hitchhike;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    tariffSpinner = view.findViewById(R.id.sp_hitchhike_tariff);
    tariffSpinner.setOnItemSelectedListener(this);
    tariffAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item);
    tariffAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    tariffSpinner.setAdapter(tariffAdapter);

    startButton = view.findViewById(R.id.btn_hitchhike_start);
    startButton.setOnClickListener(new DispatchingClickListener(1, this));
    return view;
  }

  private void updateHitchhike(TariffViewModel.TariffState tariffState) {
    loading = tariffState.progress;
    // An empty list only marks tariffs as not loaded and leaves the spinner entries as they were.
    // A non-empty list replaces every entry with the tariff names in list order, then selects the
    // stored index without animation.
    if (tariffState.tariffs.isEmpty()) {
      tariffsLoaded = false;
    } else {
      tariffsLoaded = true;
      tariffAdapter.clear();

      for (HitchhikeTariff tariff : tariffState.tariffs) {
        tariffAdapter.add(tariff.name);
      }

      tariffAdapter.notifyDataSetChanged();
      tariffSpinner.setSelection(tariffState.tariffSelection, false);
    }
    updateStartButton();
  }

  public final void updateStartButton() {
    // All five conditions must hold. For example, with tariffs loaded, online, not loading and a
    // known location, a current order still keeps the button disabled.
    startButton.setEnabled(tariffsLoaded && online && !loading && location != null && !ordersBlocked);
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int selection, long id) {
    TariffViewModel tariffViewModel = this.tariffViewModel;
    // updateHitchhike calls setSelection with the stored index, and this comparison stops that
    // echo from being written and published again.
    if (selection != tariffViewModel.tariffSelection) {
      tariffViewModel.tariffSelection = selection;
      tariffViewModel.publishState();
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
  }
}
