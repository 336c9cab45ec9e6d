/*
 * Function that starts a back gesture on the dispatcher. It picks the enabled callback nearest the
 * end of the dispatcher's deque, records it as the callback in progress and tells it the gesture
 * has started.
 */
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
    public final Object invoke(Object event) {
        BackEventCompat backEvent = (BackEventCompat) event;
        OnBackPressedCallback onBackPressedCallback = null;
        ArrayDeque<OnBackPressedCallback> onBackPressedCallbacks = dispatcher.onBackPressedCallbacks;
        // Starting the iterator at size walks the deque from its last element back to its first
        // and stops at the first enabled callback.
        ListIterator<OnBackPressedCallback> listIterator = onBackPressedCallbacks.listIterator(onBackPressedCallbacks.size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                break;
            }
            OnBackPressedCallback callback = listIterator.previous();
            if (callback.isEnabled) {
                onBackPressedCallback = callback;
                break;
            }
        }
        OnBackPressedCallback lastEnabledCallback = onBackPressedCallback;
        // Stored even when null, so a gesture with no enabled callback clears any earlier
        // in-progress callback.
        dispatcher.inProgressCallback = lastEnabledCallback;
        if (lastEnabledCallback != null) {
            lastEnabledCallback.handleOnBackStarted(backEvent);
        }
        return Unit.INSTANCE;
    }
}
