/*
 * Drives phone registration. requestCompanies logs in with the "+7"-prefixed number and, by result
 * code and company list, either registers the device or publishes the companies. registerDevice
 * then registers and stores the returned uuid. Both Rx chains run on the io scheduler and deliver
 * on the main thread. A block expiry starts a minute-by-minute BlockCountdownTask held in
 * retryJob.
 */
package unnamed;

import android.util.Pair;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.data.Company;
import com.dorrania.multipassme.data.remote.CompaniesResponse;
import com.dorrania.multipassme.data.remote.RegisterResponse;

import androidx.lifecycle.ViewModelKt;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;
import timber.log.Timber;

public final class RegistrationViewModel extends ProgressViewModel {
    public ApiService repository;
    public AppSettings settings;
    public ItemChecker connectivity;
    public String phoneNumber;
    
    public final MutableState<Event<List<Company>>> companiesResult = new MutableState<>();
    public final MutableState<Event<Pair<String, Boolean>>> loginResult = new MutableState<>();
    public final MutableState<Pair<Integer,Long>> registerResult = new MutableState<>();
    public final MutableState<String> validationResult = new MutableState<>();
    public Job retryJob;

    public RegistrationViewModel() {
        // Starts from the same state that each response handler restores before publishing its
        // outcome.
        resetState();
    }

    @Override
    public final void validatePhone(String selectedNationalNumber) {
        // The fixed "+7" prefix is joined to the national part, so "9001234567" becomes
        // "+79001234567" before formatting.
        String phone = "+7".concat(selectedNationalNumber);
        validationResult.set(DateFormatter.formatPhone(phone));
    }

    @Override
    public final int getPhoneNumberLength() {
        return 10;
    }

    @Override
    public final void requestCompanies(String selectedNationalNumber) {
        String phone = "+7".concat(selectedNationalNumber);
        // Stored before the call, so it holds the last requested number even if the login fails.
        phoneNumber = phone;
        PhoneLoginRequest request = new PhoneLoginRequest(phone, null);
        Single<CompaniesResponse> response = repository.login(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Disposable companiesDisposable = response.subscribe(
                success -> {
                    Timber.d("getCompanies response: %s", success);
                    // Called first on every success and error path, before any result is
                    // published.
                    resetState();
                    if (success.getResultCode() == 0) {
                        // A null list registers without a company and a single entry registers
                        // with it; any other list, an empty one included, is published through
                        // companiesResult.
                        if (success.getCompanies() == null) {
                            registerDevice(phone, null);
                        } else if (success.getCompanies().size() == 1) {
                            Company company = success.getCompanies().get(0);
                            registerDevice(phone, company);
                        } else {
                            companiesResult.set(new Event<>(success.getCompanies()));
                        }
                    } else if (success.getResultCode() == 6) {
                        Timber.d("Driver not found: %s", success);
                        // Code 6 publishes the phone with true, while a successful registration
                        // publishes it with false, so observers can tell the two apart.
                        loginResult.set(new Event<>(new Pair<>(phone, true)));
                    } else {
                        Timber.w("register response not OK: %s", success);
                        errorMessage.set(new Event<>(R.string.network_error));
                    }
                },
                error -> {
                    Timber.e("getCompanies failed: %s", error.toString());
                    resetState();
                    errorMessage.set(new Event<>(R.string.network_error));
                });
        // Kept in the inherited disposables together with the view model's other subscriptions.
        disposables.add(companiesDisposable);
    }

    public final void registerDevice(String phone, Company company) {
        // A null company sends a null companyId in the request.
        Long companyId = company != null ? company.getId() : null;
        RegisterRequest registerRequest = new RegisterRequest(companyId, phone);
        Timber.d("register request: %s", registerRequest);
        // The request object is sent only when hasNoSpecialItems() returns true; otherwise
        // register receives null.
        RegisterRequest request = connectivity.hasNoSpecialItems() ? registerRequest : null;
        Single<RegisterResponse> registerResponse = repository.register(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Disposable registerDisposable = registerResponse.subscribe(
                success -> {
                    Timber.d("register response: %s", success);
                    // registerResult is cleared to a pair of nulls and any running retry job is
                    // cancelled before the code is examined, so a stale countdown stops on each
                    // response.
                    resetState();
                    registerResult.set(new Pair<>(null, null));
                    Job runningJob = retryJob;
                    if (runningJob != null) {
                        runningJob.cancel(null);
                    }
                    if (success.getResultCode() == 0) {
                        // The uuid is saved before loginResult is published, so observers reacting
                        // to it can already read it from settings.
                        settings.setUuid(success.getUuid());
                        loginResult.set(new Event<>(new Pair<>(phone, false)));
                    } else {
                        // Codes 3 and 33 are checked before the expiry date, so a response
                        // carrying both shows the specific message instead of a countdown.
                        if (success.getResultCode() == 3) {
                            errorMessage.set(new Event<>(R.string.register_error_driver_not_found));
                        } else if (success.getResultCode() == 33) {
                            errorMessage.set(new Event<>(R.string.error_obsolete_app_version));
                        } else if (success.getBlockExpiryTime() != null) {
                            Date blockExpiryTime = success.getBlockExpiryTime();
                            Job previousJob = retryJob;
                            if (previousJob != null) {
                                previousJob.cancel(null);
                            }
                            // periodic task, ticking every minute, that follows the block until it expires
                            // A zero initial delay starts the first tick at once rather than after
                            // one minute.
                            long initialDelay = TimeUnit.SECONDS.toMillis(0);
                            // The task gets the expiry time and this view model; the job is kept
                            // in retryJob so the next register response can cancel it.
                            retryJob = PeriodicTasks.launch(ViewModelKt.getViewModelScope(this), TimeUnit.MINUTES.toMillis(1), initialDelay, new BlockCountdownTask(blockExpiryTime, this));
                        } else {
                            Timber.w("register response not OK: %s", success);
                            errorMessage.set(new Event<>(R.string.network_error));
                        }
                    }
                },
                error -> {
                    resetState();
                    Timber.e("register failed: %s", error.toString());
                    errorMessage.set(new Event<>(R.string.network_error));
                });
        disposables.add(registerDisposable);
    }
}
