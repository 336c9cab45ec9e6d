/*
 * Keeps, across the main screen's recreation, whether it has finished and when, along with a
 * main-thread Handler and the settings and error reporter read from App's component when the view
 * model is made.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.dorrania.multipassme.App;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The main screen's task: whether it has finished. A main screen made again within 20 s of its
 * finish is reported; after that the flag is cleared.
 */
public final class AppViewModel extends ViewModel {
    public final AppSettings settings = App.appComponent.appSettings();
    public final FirebaseCrashlytics errorReporter = App.appComponent.errorReporter();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean finished;
    public long finishedAt;

    public final String describe() {
        // For example, a finishedAt 1000 ms before now gives "finished 1000 ms ago".
        return "finished " + (System.currentTimeMillis() - finishedAt) + " ms ago";
    }
}
