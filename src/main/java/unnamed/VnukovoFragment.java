package unnamed;

import android.os.Bundle;
import android.view.View;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.helpers.ViewBindingDelegatesKt$viewBinding$2;
import com.dorrania.multipassme.ui.main.MainViewModel;

public final class VnukovoFragment extends androidx.fragment.app.k {
  public static final PropertyRef<Object>[] delegatedProperties;
  public final ViewBindingDelegatesKt$viewBinding$2 binding;
  public final LazyImpl notifier;
  public final androidx.lifecycle.t sharedViewModel;
  public final androidx.lifecycle.t viewModel;

  static {
    PropertyRef<Object>[] pVarArr = new PropertyRef[1];
    // Index 0 is the binding property. Both this class and VnukovoStateHandler read the binding
    // through it.
    pVarArr[0] = new PropertyRef1Impl(VnukovoFragment.class, "binding", "getBinding()Lcom/dorrania/multipassme/databinding/FragmentVnukovoBinding;");
    PropertyRef<Object>[] pVarArr2 = pVarArr;
    ReflectionHelper.factory.getClass();
    delegatedProperties = pVarArr2;
  }

  public VnukovoFragment() {
    super(R.layout.fragment_vnukovo);
    this.binding = new ViewBindingDelegatesKt$viewBinding$2(this, VnukovoBindingFactory.INSTANCE);
    KClassRef orCreateKotlinClass = ReflectionHelper.getOrCreateKotlinClass(VnukovoViewModel.class);
    FragmentExtrasProducer extrasProducer = new FragmentExtrasProducer(this);
    // The activity's store and the component's factory: the main screen holds the same view model.
    Function0 factory = () -> App.appComponent.viewModelFactory();
    this.viewModel = new androidx.lifecycle.t<>(orCreateKotlinClass, new DelegateInitializer(0, this), factory, extrasProducer);
    KClassRef orCreateKotlinClass2 = ReflectionHelper.getOrCreateKotlinClass(MainViewModel.class);
    ViewModelStoreProvider storeProducer2 = new ViewModelStoreProvider(this);
    ViewModelExtrasProvider extrasProducer2 = new ViewModelExtrasProvider(this);
    ViewModelFactoryProvider factoryProducer2 = new ViewModelFactoryProvider(this);
    // MainViewModel takes its store, extras and factory from the three providers.
    this.sharedViewModel = new androidx.lifecycle.t<>(orCreateKotlinClass2, storeProducer2, factoryProducer2, extrasProducer2);
    // The notifier is fetched from the app component on first use, not at construction.
    this.notifier = new LazyImpl<>(new AppComponentProvider(NotifierGetter.INSTANCE));
  }

  @Override
  public final void R(View view, Bundle bundle) {
    PropertyRef<Object> pVar = delegatedProperties[0];
    FragmentVnukovoBinding fragmentVnukovoBinding = (FragmentVnukovoBinding) this.binding.getValue(this, pVar);
    // Both buttons and the state observer are wired each time this runs. The binding must already
    // be available here.
    fragmentVnukovoBinding.btnEnterQueue.setOnClickListener(new ViewClickHandler(12, this));
    fragmentVnukovoBinding.btnLeaveQueue.setOnClickListener(new RetryClickListener(11, this));
    ((VnukovoViewModel) this.viewModel.getValue()).stateLive.e(w(), new StateObserverAdapter(new VnukovoStateHandler(this)));
  }
}
