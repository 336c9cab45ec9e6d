/*
 * Lets any thread update the value through set, which picks between LiveData's two update paths.
 */
package unnamed;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData that view models set from any thread: set on the main thread at once, posted from
 * others.
 */
public class MutableState<T> extends MutableLiveData<T> {
    public MutableState() {
    }

    public MutableState(T value) {
        super(value);
    }

    public final void set(T value) {
        // On the main thread the value is set at once and seen by the next read; a post from
        // elsewhere arrives later, and several posts before then deliver only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
