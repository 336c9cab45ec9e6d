package unnamed;

import android.util.TypedValue;
import android.view.View;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import timber.log.Timber;

/**
 * first and second hold captured values, and each interface method casts them to what it needs.
 * index affects only execute().
 */
public final class ObserverAdapter implements FutureAdapter.Resolver, ResultCallback, InsetsListener, TaskChain.Step, GuardedAction {

    public final int index;
    public final Object first;
    public final Object second;

    public ObserverAdapter(Object first, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final String attach(FutureAdapter.Completer completer) {
        AtomicReference reference = (AtomicReference) first;
        String label = (String) second;
        // The completer is kept in the reference so it can be completed later. The label gets
        // "-Surface" appended.
        reference.set(completer);
        return label + "-Surface";
    }

    @Override
    public final WindowInsetsHolder onApplyInsets(View v, WindowInsetsHolder win) {
        MainActivity activity = (MainActivity) first;
        View appBar = (View) second;
        activity.getClass();
        // Top padding is the top inset plus 16 dp, since unit 1 is DIP. Example: a 24 px inset at
        // density 2 gives 56 px.
        appBar.setPadding(appBar.getPaddingLeft(), win.impl.getInsets(1).top + (int) TypedValue.applyDimension(1, 16, activity.getResources().getDisplayMetrics()), appBar.getPaddingRight(), appBar.getPaddingBottom());
        return win;
    }

    @Override
    public final void onResult(Object status) {
        Runnable action = (Runnable) first;
        Toaster dialogs = (Toaster) second;
        // status must be a Boolean. On denial, the event is logged and an error is shown.
        if (((Boolean) status).booleanValue()) {
            action.run();
        } else {
            Timber.i("permission declined");
            dialogs.show(R.string.error_permission_denied, 1);
        }
    }

    @Override
    public final Object execute() {
        switch (index) {
            case 3:
                EventUploader uploader = (EventUploader) first;
                TransportTarget target = (TransportTarget) second;
                // Index 3 loads events for the target. Any other index marks each map entry as
                // dropped, with the value as the count.
                return uploader.eventStore.loadEvents(target);
            default:
                EventUploader uploader2 = (EventUploader) first;
                Map<String, Integer> map = (Map) second;
                uploader2.getClass();
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    uploader2.healthStore.recordDropped(entry.getValue().intValue(), DropLog.Reason.INVALID_PAYLOD, entry.getKey());
                }
                return null;
        }
    }

    @Override
    public final Object then(DeferredTask task) {
        RequestRegistry registry = (RequestRegistry) first;
        String registrationType = (String) second;
        // pending is changed under the registry's lock. The task is returned unchanged.
        synchronized (registry) {
            registry.pending.remove(registrationType);
        }
        return task;
    }

}
