/*
 * RxJava Action that, when run, logs a debug message through Timber and sets the view model's
 * suggestionTimedOut flag to true.
 */
package unnamed;

import io.reactivex.functions.Action;
import timber.log.Timber;

public final class SuggestionTimeoutAction implements Action {
    public final SuggestionViewModel viewModel;

    public SuggestionTimeoutAction(SuggestionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        SuggestionViewModel viewModel = this.viewModel;
        // Throws NullPointerException before logging if the view model is null.
        viewModel.getClass();
        Timber.d("suggestion timeout");
        viewModel.suggestionTimedOut.set(Boolean.TRUE);
    }
}
