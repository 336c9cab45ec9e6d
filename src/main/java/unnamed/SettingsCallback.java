/*
 * An Rx consumer that ignores the emitted value and asks the settings view model to fetch the
 * server's settings; kind tells callers apart but does not change the call.
 */
package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Asks for the server's settings again: kind 0 on MainActivity's periodic tick, kind 1 on a push
 * message that its filter lets through.
 */
public final class SettingsCallback implements Consumer<Object> {
    public final SettingsViewModel viewModel;
    public final int kind;

    public SettingsCallback(SettingsViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        viewModel.getSettings();
    }
}
