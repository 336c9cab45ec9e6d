/*
 * Inflates fragment_vnukovo and binds its views lazily through FragmentViewBindingDelegate and
 * VnukovoBindingFactory. It also lazily resolves a VnukovoViewModel, the activity-scoped
 * MainViewModel, and a toaster from the app component. onViewCreated attaches click listeners to
 * the enter and leave buttons, then observes the view model's state with the view's lifecycle
 * owner. Each emitted state goes through StateObserverAdapter to VnukovoStateHandler, which
 * redraws the views.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.helpers.FragmentViewBindingDelegate;
import com.dorrania.multipassme.ui.main.MainViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

public final class VnukovoFragment extends Fragment {
  /**
   * Holds the KProperty for binding, which the delegate's getValue requires; VnukovoStateHandler
   * reads the same entry at index 0.
   */
  public static final KProperty<Object>[] delegatedProperties;
  public final FragmentViewBindingDelegate binding;
  public final Lazy notifier;
  public final ViewModelLazy sharedViewModel;
  public final ViewModelLazy viewModel;

  static {
    KProperty<Object>[] properties = new KProperty[1];
    properties[0] = new PropertyReference1Impl(VnukovoFragment.class, "binding", "getBinding()Lcom/dorrania/multipassme/databinding/FragmentVnukovoBinding;", 0);
    delegatedProperties = properties;
  }

  public VnukovoFragment() {
    super(R.layout.fragment_vnukovo);
    this.binding = new FragmentViewBindingDelegate(this, VnukovoBindingFactory.INSTANCE);
    KClass viewModelClass = Reflection.getOrCreateKotlinClass(VnukovoViewModel.class);
    ViewModelExtrasProvider extrasProducer = new ViewModelExtrasProvider(this);
    // The activity's store and the component's factory: the main screen holds the same view model.
    ViewModelStoreProvider store = new ViewModelStoreProvider(this);
    // ViewModelLazy creates or fetches the model on the first getValue, not here, and each
    // producer calls requireActivity, so that first access must come after attach.
    this.viewModel = new ViewModelLazy<>(viewModelClass, store, new DelegateInitializer(0, this), extrasProducer);
    KClass mainViewModelClass = Reflection.getOrCreateKotlinClass(MainViewModel.class);
    ViewModelStoreProvider storeProducer2 = new ViewModelStoreProvider(this);
    ViewModelExtrasProvider extrasProducer2 = new ViewModelExtrasProvider(this);
    ViewModelFactoryProvider factoryProducer2 = new ViewModelFactoryProvider(this);
    // MainViewModel takes its store, extras and factory from the activity.
    this.sharedViewModel = new ViewModelLazy<>(mainViewModelClass, storeProducer2, factoryProducer2, extrasProducer2);
    // The toaster is read from App.appComponent on the first access to notifier.
    this.notifier = LazyKt.lazy(new AppComponentProvider(NotifierGetter.INSTANCE));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    KProperty<Object> property = delegatedProperties[0];
    // The binding is read through the delegate with the property from the static array, once the
    // view exists.
    FragmentVnukovoBinding fragmentVnukovoBinding = (FragmentVnukovoBinding) this.binding.getValue(this, property);
    fragmentVnukovoBinding.btnEnterQueue.setOnClickListener(new ViewClickHandler(12, this));
    fragmentVnukovoBinding.btnLeaveQueue.setOnClickListener(new RetryClickListener(11, this));
    ((VnukovoViewModel) this.viewModel.getValue()).getStateLive().observe(getViewLifecycleOwner(), new StateObserverAdapter(new VnukovoStateHandler(this)));
  }
}
