/*
 * Future completed from outside: set stores the value by compare-and-set from null, storing null
 * itself as the NULL sentinel, then completes the future.
 */
package unnamed;

public final class SettableFuture<V> extends AbstractFuture<V> {
    public final boolean set(V value) {
        Object stored = value;
        if (value == null) {
            stored = AbstractFuture.NULL;
        }
        // Once the stored value is no longer null, this fails, so a second set returns false.
        if (!AbstractFuture.ATOMIC_HELPER.casValue(this, null, stored)) {
            return false;
        }
        AbstractFuture.complete(this);
        return true;
    }

    @Override
    public final boolean setException(Throwable throwable) {
        throw null;
    }
}
