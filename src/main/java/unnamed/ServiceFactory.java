package unnamed;

import android.content.Context;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Each get builds a new AppSettings from whatever the three providers return at that moment.
 */
public final class ServiceFactory implements InstanceProvider {

    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<ContextProvider> contextSourceProvider;
    public final InstanceProvider<FirebaseCrashlytics> errorReporterProvider;

    public ServiceFactory(InstanceProvider contextProvider, InstanceProvider contextSourceProvider,
                          ProviderFactory errorReporterProvider) {
        this.contextProvider = contextProvider;
        this.contextSourceProvider = contextSourceProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        ContextProvider contextSource = contextSourceProvider.get();
        FirebaseCrashlytics errorReporter = errorReporterProvider.get();
        return new AppSettings(context, contextSource, errorReporter);
    }
}
