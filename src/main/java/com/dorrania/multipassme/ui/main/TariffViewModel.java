package com.dorrania.multipassme.ui.main;

import android.location.Location;
import android.os.Handler;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import androidx.lifecycle.MediatorLiveData;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import unnamed.ApiResponse;
import unnamed.ApiService;
import unnamed.AppComponent;
import unnamed.AppDao;
import unnamed.AppSettings;
import unnamed.BaseViewModel;
import unnamed.Event;
import unnamed.HitchhikeTariff;
import unnamed.HitchhikerOrderRequest;

public final class TariffViewModel extends BaseViewModel {

  /**
   * Serialized, so emissions from several threads reach subscribers one at a time.
   */
  public static final Subject<Object> tariffEvents = PublishSubject.create().toSerialized();

  public final MediatorLiveData<TariffState> stateLiveData = new MediatorLiveData<>();

  // internal state
  public List<HitchhikeTariff> tariffs = new ArrayList<>();
  public int tariffSelection = 0;
  public boolean inProgress;
  public Event<Integer> networkError;
  public HitchhikeTariff requestedTariff;
  /** The tariff the edit dialog changes; null adds a new one. */
  public HitchhikeTariff selectedTariff;

  public AppDao dao;
  public AppSettings settings;
  public ApiService apiService;

  public TariffViewModel() {
    App.appComponent.inject(this);

    // dao has no initializer, so the injection above has to run before this line. The
    // tariffs are the ones the driver keeps in the database.
    stateLiveData.addSource(dao.observeHitchhikeTariffs(), this::updateTariffs);
  }

  /** Stores a new tariff off the main thread; the database's LiveData brings it to the state. */
  public final void addTariff(HitchhikeTariff tariff) {
    new Thread(() -> dao.insertHitchhikeTariff(tariff)).start();
  }

  /**
   * Starts a hitchhike order with the chosen tariff from the given place. Without a location fix
   * nothing is sent.
   */
  public final void startHitchhikerOrder(Location location) {
    // Without a location fix the click does nothing, and no order request is sent.
    if (location != null) {
      // The view model is marked as requested and refreshed before the network call starts.
      inProgress = true;
      publishState();
      // tariffSelection must be a valid index into tariffs, or get() throws.
      HitchhikeTariff option = tariffs.get(tariffSelection);
      // For example, from 12, to 34 and tariff 5 give "e/x/12/0/34/0/0/0/0/0/0/0/5".
      String route = "e/x/" + option.minimalCost + "/0/" + option.townKmPrice + "/0/0/0/0/0/0/0/" + option.minutesPrice;
      String login = settings.getLogin();
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();
      HitchhikerOrderRequest request = new HitchhikerOrderRequest(login, route, latitude, longitude);
      Timber.d("startHitchhikerOrder request: %s", request);
      Disposable disposable = apiService.startHitchhikerOrder(request).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onHitchhikerOrderResponse, error -> {
            Timber.e("startHitchhikerOrder error: %s", error.toString());
            onHitchhikerOrderResponse(new ApiResponse(-1, null));
          });
      // The subscription is kept in the view model's disposables together with its other
      // requests.
      disposables.add(disposable);
    }
  }

  /** A started order raises tariffEvents; any other answer shows the network error. */
  public final void onHitchhikerOrderResponse(ApiResponse response) {
    Timber.d("startHitchhikerOrder response: %s", response);
    inProgress = false;
    if (response.getResultCode() == 0) {
      TariffViewModel.tariffEvents.onNext(Boolean.TRUE);
      // The state, with the start button, is published again 10 s after a successful start.
      // new Handler() needs a Looper on the calling thread.
      new Handler().postDelayed(this::publishState, 10000L);
    } else {
      networkError = new Event<>(R.string.network_error);
      publishState();
    }
  }

  private void updateTariffs(List<HitchhikeTariff> tariffs) {
    // The list is kept by reference and published together with the current selection.
    this.tariffs = tariffs;
    publishState();
  }

  /**
   * Each call wraps the current fields in a new state object. The tariff list itself is shared,
   * not copied.
   */
  public final void publishState() {
    //Проставляем значение
    stateLiveData.setValue(new TariffState(tariffs, tariffSelection, inProgress, networkError));
  }

  public static final class TariffState {
    public final List<HitchhikeTariff> tariffs;
    public final int tariffSelection;
    public final boolean progress;
    public final Event<Integer> errorMessage;

    public TariffState(List<HitchhikeTariff> tariffs, int tariffSelection, boolean progress, Event<Integer> errorMessage) {
      this.tariffs = tariffs;
      this.tariffSelection = tariffSelection;
      this.progress = progress;
      this.errorMessage = errorMessage;
    }

    @Override
    public final String toString() {
      // errorMessage is left out of this text.
      return "{" +
          "tariffs=" + tariffs +
          ", tariffSelection=" + tariffSelection +
          ", progress=" + progress +
          '}';
    }
  }
}
