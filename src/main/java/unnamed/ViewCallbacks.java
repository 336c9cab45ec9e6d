package unnamed;

import android.view.View;

/**
 * Hooks for a component bound to a view: attach, start and stop.
 */
public interface ViewCallbacks {

    /**
     * Receives the view to work with.
     *
     * @param view the view
     */
    void onAttach(View view);

    void onStart();

    void onStop();
}
