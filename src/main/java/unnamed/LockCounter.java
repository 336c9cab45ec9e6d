/*
 * Pairs a newly created monitor object with an int count that starts at zero.
 */
package unnamed;

public final class LockCounter {
    public final Object lock;
    public int count;

    public LockCounter() {
        this.lock = new Object();
        this.count = 0;
    }
}
