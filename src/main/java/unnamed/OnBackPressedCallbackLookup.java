package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ListIterator;

public final class OnBackPressedCallbackLookup extends Lambda implements Function1 {

    public final OnBackPressedDispatcher dispatcher;
    public OnBackPressedCallbackLookup(OnBackPressedDispatcher onBackPressedDispatcher) {
        super(1);
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final Object invoke(Object obj) {
        BackEventCompat backEvent = (BackEventCompat) obj;
        OnBackPressedCallback onBackPressedCallback = null;
        ArrayDeque<OnBackPressedCallback> onBackPressedCallbacks = dispatcher.onBackPressedCallbacks;
        ListIterator<OnBackPressedCallback> listIterator = onBackPressedCallbacks.listIterator(onBackPressedCallbacks.size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                break;
            }
            OnBackPressedCallback previous = listIterator.previous();
            if (previous.isEnabled) {
                onBackPressedCallback = previous;
                break;
            }
        }
        OnBackPressedCallback lastEnabledCallback = onBackPressedCallback;
        dispatcher.inProgressCallback = lastEnabledCallback;
        if (lastEnabledCallback != null) {
            lastEnabledCallback.handleOnBackStarted(backEvent);
        }
        return Unit.INSTANCE;
    }
}
