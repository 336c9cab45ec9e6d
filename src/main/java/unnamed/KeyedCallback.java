/*
 * When a font fetch result arrives, takes every consumer queued under this key from the shared
 * pending-replies map and passes the result to each one.
 */
package unnamed;

import java.util.ArrayList;

public final class KeyedCallback implements ResultConsumer {

    public final String key;

    public KeyedCallback(String key) {
        this.key = key;
    }

    @Override
    public final void accept(Object result) {
        FontFetchWorker.Result event = (FontFetchWorker.Result) result;
        Object lock;
        lock = FontFetchWorker.LOCK;
        ArrayList arrayList;
        // Lookup and removal happen together under the shared lock, so each list of callbacks is
        // taken by one caller only. A missing list means there is nothing to deliver.
        synchronized (lock) {
            KeyedArrayMap<String, ArrayList<ResultConsumer<FontFetchWorker.Result>>> callbacks = FontFetchWorker.PENDING_REPLIES;
            arrayList = (ArrayList) callbacks.getOrDefault(key, null);
            if (arrayList == null) {
                return;
            }
            callbacks.remove(key);
        }
        // callbacks run outside the lock
        for (int i = 0; i < arrayList.size(); i++) {
            ((ResultConsumer) arrayList.get(i)).accept(event);
        }
    }
}
