/*
 * Wires a RegistrationViewModel to the phone field, the next button and the block notice, and
 * merges the view model's loading, companies, error and login streams into one State stream. Each
 * source replaces the whole State, so only the newest event's fields are set and the others are
 * null. ViewUpdater 8 receives every State together with this fragment. A found driver's login is
 * written to AppSettings before the State that asks for the main screen is posted.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.data.Company;

import java.util.List;

/**
 * The signed-out start: the driver's phone number, the choice of company when the number has
 * several (ViewUpdater 8 and DialogClickListener), and the block countdown. A registered driver
 * goes on to the main screen.
 */
public final class SetupFragment extends BaseFragment {
    /** What ViewUpdater 8 shows. */
    public static final class State {
        public final boolean progressVisible;
        public final boolean formVisible;
        /**
         * companies, message and openMain are null unless the State came from the one source that
         * sets them.
         */
        public final List<Company> companies;
        public final Event<Integer> message;
        public final Event<Object> openMain;

        public State(boolean progressVisible, List<Company> companies, Event<Integer> message, Event<Object> openMain) {
            this.progressVisible = progressVisible;
            // formVisible is always the opposite of progressVisible, so the spinner and the form
            // never show together.
            this.formVisible = !progressVisible;
            this.companies = companies;
            this.message = message;
            this.openMain = openMain;
        }
    }

    public View progressView;
    public View formView;
    public View formButton;
    public AlertDialog dialog;
    public Toast toast;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RegistrationViewModel registration = new ViewModelProvider(this, App.appComponent.viewModelFactory())
                .get(RegistrationViewModel.class);
        // viewModel is inherited from BaseFragment and is not declared here.
        viewModel = registration;
        AppSettings settings = App.appComponent.appSettings();
        progressView = view.findViewById(R.id.pb_setup);
        EditText phoneInput = view.findViewById(R.id.et_setup_phone);
        formView = phoneInput;
        formButton = view.findViewById(R.id.btn_setup_next);
        TextView phoneText = view.findViewById(R.id.tv_setup_phone);
        TextView blockText = view.findViewById(R.id.tv_setup_block);

        // The national number, without the +7 that the view model adds
        formButton.setEnabled(false);
        // Every edit revalidates the text, and the button is enabled only at exactly
        // getPhoneNumberLength characters, so a shorter or longer number cannot be sent; it starts
        // disabled because the watcher fires only on edits.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                registration.validatePhone(s.toString());
                formButton.setEnabled(s.length() == registration.getPhoneNumberLength());
            }
        });
        formButton.setOnClickListener(v -> {
            // loading is set before the request, so the loading source posts a State with
            // progressVisible true and the spinner replaces the form at once.
            registration.loading.set(Boolean.TRUE);
            registration.requestCompanies(phoneInput.getText().toString());
        });
        registration.validationResult.observe(getViewLifecycleOwner(), phoneText::setText);
        // The block countdown: the message and the minutes left, or nothing once it has expired
        registration.registerResult.observe(getViewLifecycleOwner(), result -> {
            // A pair of (message resource, 5) shows that message formatted with 5; a null pair or
            // a null message hides the view.
            blockText.setVisibility(result == null || result.first == null ? View.GONE : View.VISIBLE);
            if (result != null && result.first != null) {
                blockText.setText(getString(result.first, result.second));
            }
        });

        // A MediatorLiveData observes its sources only while it has an active observer, so these
        // sources stay live only while the view's lifecycle is started.
        MediatorLiveData<State> state = new MediatorLiveData<>();
        state.addSource(registration.loading, loading -> state.setValue(new State(loading, null, null, null)));
        state.addSource(registration.companiesResult, companies ->
                state.setValue(new State(false, companies.getContentIfNotHandled(), null, null)));
        state.addSource(registration.errorMessage, message -> state.setValue(new State(false, null, message, null)));
        // A registered driver is signed in under the phone number; a number the server does not
        // know stays on this screen.
        state.addSource(registration.loginResult, result -> {
            android.util.Pair<String, Boolean> login = result.getContentIfNotHandled();
            if (login == null) {
                return;
            }
            // setLogin runs before setValue, so whatever openMain triggers already sees the saved
            // login; progressVisible stays true so the form does not reappear while the main
            // screen opens.
            if (login.second) {
                state.setValue(new State(false, null, new Event<>(R.string.register_error_driver_not_found), null));
            } else {
                settings.setLogin(login.first);
                state.setValue(new State(true, null, null, new Event<>(login.first)));
            }
        });
        // The observer is tied to the view's lifecycle, so it stops at onDestroyView and is added
        // again when the view is recreated.
        state.observe(getViewLifecycleOwner(), new ViewUpdater(8, this));
    }
}
