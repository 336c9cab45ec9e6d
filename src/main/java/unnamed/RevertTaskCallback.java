/*
 * On failure, rolls back its own task and the tasks ahead of it in the registry snapshot, then
 * removes the failed task from the active set. On success it does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RevertTaskCallback implements ResultListener {

    public final RevertibleTask task;

    public RevertTaskCallback(CompoundTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object result) {

    }

    @Override
    public final void onFailure(Throwable e) {
        RevertibleTask failedTask = this.task;
        // The failed task is reverted first, and the earlier tasks follow in snapshot order.
        failedTask.revert();
        TaskRegistry registry = failedTask.registry;
        // revert every task registered before the failed one
        Iterator it = ((ArrayList) registry.snapshot()).iterator();
        while (it.hasNext()) {
            StagedTask other = (StagedTask) it.next();
            if (other == failedTask) {
                break;
            } else {
                other.revert();
            }
        }
        // Only the removal from active is done under registry.lock.
        synchronized (registry.lock) {
            registry.active.remove(failedTask);
        }
    }

}
