package com.dorrania.multipassme.ui.main;

import com.dorrania.multipassme.App;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.AppComponent;
import unnamed.AppDao;
import unnamed.AppSettings;
import unnamed.BaseViewModel;
import unnamed.Event;
import unnamed.HitchhikeTariff;
import unnamed.StateLiveData;

public final class TariffViewModel extends BaseViewModel {

  /**
   * Serialized, so emissions from several threads reach subscribers one at a time.
   */
  public static final Subject<Object> tariffEvents = PublishSubject.create().toSerialized();

  public final StateLiveData<TariffState> stateLiveData = new StateLiveData<>();

  // internal state
  public List<HitchhikeTariff> tariffs = new ArrayList<>();
  public int tariffSelection = 0;
  public boolean inProgress;
  public Event<Integer> selectionIndex;
  public HitchhikeTariff requestedTariff;

  public AppDao tariffLoader;
  public AppSettings locationSource;
  public ApiService tariffRepository;

  public TariffViewModel() {
    App.appComponent.inject(this);

    // tariffLoader has no initializer, so the injection above has to run before this line. The
    // tariffs are the ones the driver keeps in the database.
    stateLiveData.addSource(tariffLoader.observeHitchhikeTariffs(), this::updateTariffs);
  }

  /** Stores a new tariff off the main thread; the database's LiveData brings it to the state. */
  public final void addTariff(HitchhikeTariff tariff) {
    new Thread(() -> tariffLoader.insertHitchhikeTariff(tariff)).start();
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
    stateLiveData.setValue(new TariffState(tariffs, tariffSelection, inProgress, selectionIndex));
  }

  public static final class TariffState {
    public final List<HitchhikeTariff> tariffs;
    public final int tariffSelection;
    public final boolean progress;
    public final Event<Integer> selectionIndex;

    public TariffState(List<HitchhikeTariff> tariffs, int tariffSelection, boolean progress, Event<Integer> selectionIndex) {
      this.tariffs = tariffs;
      this.tariffSelection = tariffSelection;
      this.progress = progress;
      this.selectionIndex = selectionIndex;
    }

    @Override
    public final String toString() {
      // selectionIndex is left out of this text.
      return "{" +
          "tariffs=" + tariffs +
          ", tariffSelection=" + tariffSelection +
          ", progress=" + progress +
          '}';
    }
  }
}
