/*
 * Runs a single deferred action picked by classId against a target object; here, it forwards a
 * boolean to the fare calculator of a main view model.
 */
package unnamed;

import com.dorrania.multipassme.ui.main.MainViewModel;

/**
 * classId picks the branch and the type target is cast to: 1 sets the taximeter's taxing state.
 */
public final class DispatchRunnable implements Runnable {
    public final int classId;
    public final Object target;
    public final boolean value;

    public DispatchRunnable(int classId, Object target, boolean value) {
        this.classId = classId;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Any classId other than 1 makes run a no-op.
        switch (classId) {
            case 1:
                MainViewModel mainViewModel = (MainViewModel) target;
                FareCalculator fareCalculator = mainViewModel.fareCalculator;
                // Calling getClass fails fast with a NullPointerException if the view model has no
                // fare calculator, before the static setter is reached.
                fareCalculator.getClass();
                FareCalculator.setTaxingState(fareCalculator, value);
                return;
        }
    }
}
