/*
 * Shows a list of exchange companies, lets the user switch each one on or off, and lets them save
 * the choice. The view model holds a MutableStateFlow of ExchangerState. Taps on a company rewrite
 * that state directly, and a collector started in onViewCreated redraws the screen through
 * showState for every emitted state. The view binding, view model and toaster are all resolved
 * lazily, so the binding is read only once the view exists, and the app component must be set
 * before the first toast.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrania.multipassme.helpers.FragmentViewBindingDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Function;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CustomExchangerFragment extends Fragment {

    /**
     * Property handle passed to the binding delegate; the static block fills it, and index 0 is
     * its only entry.
     */
    public static final KProperty<Object>[] bindingProperties;

    public final FragmentViewBindingDelegate bindingDelegate;
    public final ViewModelLazy viewModel;
    public final Lazy toaster;

    public CompanyAdapter adapter;

    /**
     * Nothing here touches the view or the app component, because the binding, view model and
     * toaster are each created on first use.
     */
    public CustomExchangerFragment() {
        super(com.dorrania.multipassme.R.layout.fragment_custom_exchanger);

        this.bindingDelegate = new FragmentViewBindingDelegate(this, CustomExchangerBinder.INSTANCE);

        KClass viewModelClass = Reflection.getOrCreateKotlinClass(CustomExchangerViewModel.class);
        // The fragment's own store; the component's factory makes the view model with its api and
        // settings.
        this.viewModel = new ViewModelLazy<>(viewModelClass, this::getViewModelStore, new DelegateInitializer(0, this));
        // Resolves the Toaster from the app component through ToasterGetter on the first getValue
        // call.
        this.toaster = LazyKt.lazy(new AppInstanceProvider(ToasterGetter.INSTANCE));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A new adapter is made for each created view, so the list is rebuilt whenever the view is
        // recreated; taps on a company reach CompanyToggleHandler.
        this.adapter = new CompanyAdapter(new CompanyToggleHandler());

        KProperty<Object>[] properties = bindingProperties;
        FragmentViewBindingDelegate delegate = this.bindingDelegate;
        RecyclerView rvCompanies = ((FragmentCustomExchangerBinding) delegate.getValue(this, properties[0])).rvCompanies;
        rvCompanies.setAdapter(this.adapter);

        ((FragmentCustomExchangerBinding) delegate.getValue(this, properties[0])).btnSave
                .setOnClickListener(new ClickHandler(12, this));

        // Forwards each state from the flow to showState. The function delegate and equals let two
        // collectors bound to the same fragment compare as equal.
        final class StateCollector implements FlowCollector, FunctionAdapter {
            @Override
            public final Object emit(Object value, Continuation continuation) {
                ExchangerState state = (ExchangerState) value;
                CustomExchangerFragment.this.showState(state);
                return Unit.INSTANCE;
            }

            @Override
            public final Function<?> getFunctionDelegate() {
                return new FunctionReferenceImpl(1, CustomExchangerFragment.this, CustomExchangerFragment.class, "showState",
                        "showState(Lcom/dorrania/multipassme/ui/settings/exchanger/CustomExchangerState;)V", 0);
            }

            @Override
            public final boolean equals(Object other) {
                return other instanceof FlowCollector && other instanceof FunctionAdapter
                        ? Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate())
                        : false;
            }

            @Override
            public final int hashCode() {
                return this.getFunctionDelegate().hashCode();
            }
        }

        ExtensionsKt.launchUpdate(((CustomExchangerViewModel) this.viewModel.getValue()).getState(),
                getViewLifecycleOwner(), new StateCollector());
    }

    /**
     * Redraws the whole screen from one state. The save button is enabled only when the list was
     * changed and nothing is loading, so wasChanged true with isLoading true still gives a
     * disabled button. The unavailable text shows when the exchanger is not available. The toast
     * event is read through getContentIfNotHandled, so a message id is shown once even though
     * later states still carry the event.
     */
    private void showState(ExchangerState state) {
        FragmentCustomExchangerBinding binding = (FragmentCustomExchangerBinding) this.bindingDelegate
                .getValue(this, bindingProperties[0]);
        binding.pbProgress.setVisibility(state.isLoading() ? View.VISIBLE : View.GONE);
        boolean saveEnabled = state.getWasChanged() && !state.isLoading();
        binding.btnSave.setEnabled(saveEnabled);
        this.adapter.submitList(state.getCompanies());
        binding.tvUnavailable.setVisibility(state.isAvailable() ? View.GONE : View.VISIBLE);
        Event<Integer> toast = state.getToast();
        if (toast != null) {
            Integer messageId = toast.getContentIfNotHandled();
            if (messageId != null) {
                ((Toaster) this.toaster.getValue()).show(messageId.intValue(), Toast.LENGTH_LONG);
            }
        }
    }

    static {
        // Builds the property handle that the delegate reads; the class initializer makes sure it
        // exists before any getValue call.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl bindingProperty = new PropertyReference1Impl(CustomExchangerFragment.class, "binding",
                "getBinding()Lcom/dorrania/multipassme/databinding/FragmentCustomExchangerBinding;", 0);
        properties[0] = bindingProperty;
        bindingProperties = properties;
    }

    // Switches the tapped company on or off unless the screen is loading
    private class CompanyToggleHandler extends Lambda implements Function1 {

        CompanyToggleHandler() {
            super(1);
        }

        @Override
        public final Object invoke(Object value) {
            // Taps that arrive while loading are dropped. Otherwise the first company with the
            // tapped id in a copy of the list is flipped: state 0 becomes 1, and any other value
            // becomes 0. An unknown id leaves the state untouched.
            int companyId = ((Number) value).intValue();
            MutableStateFlow state = ((CustomExchangerViewModel) CustomExchangerFragment.this.viewModel.getValue()).getMutableState();
            if (!((ExchangerState) state.getValue()).isLoading()) {
                List companies = ((ExchangerState) state.getValue()).getCompanies();
                ArrayList copy = new ArrayList<>(companies);
                Iterator iterator = copy.iterator();
                Object found = null;

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (((ExchangerCompany) item).getId() == companyId) {
                        found = item;
                        break;
                    }
                }

                ExchangerCompany company = (ExchangerCompany) found;
                if (company != null) {
                    copy.set(copy.indexOf(company), ExchangerCompany.copy(company, company.getState() == 0 ? 1 : 0));
                    ExchangerState current;
                    // Retry until the update is applied to the latest state
                    do {
                        current = (ExchangerState) state.getValue();
                    } while (!state.compareAndSet(current,
                            current.copy(current.isLoading(), true, copy, current.isAvailable(), current.getToast())));
                }
            }
            return Unit.INSTANCE;
        }
    }
}
