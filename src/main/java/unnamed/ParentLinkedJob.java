/*
 * A job that attaches to a parent at construction and then walks up the chain of parent handles,
 * recording whether any ancestor reports isParentActive as true. That cached answer is what
 * isParentActive returns for the job's whole life, and the job always reports itself as scoped.
 */
package unnamed;

public class ParentLinkedJob extends Job2 implements CompletableJob {
    public final boolean hasLiveParent;

    public ParentLinkedJob(ListenableSource parent) {
        super(true);
        attachParent(parent);
        ChildHandle state = (ChildHandle) Job2.PARENT_HANDLE.get(this);
        JobNode handle = state instanceof ChildHandleNode ? (ChildHandleNode) state : null;
        boolean hasParent = false;
        if (handle != null) {
            Job2 job = handle.job;
            if (job == null) {
                job = null;
            }
            Job2 job2 = job;
            if (job2 != null) {
                // Each step asks the current job, then moves to that job's own parent through its
                // handle. The walk stops at the first true answer, at a handle that is not a
                // ChildHandleNode, or at a null job.
                do {
                    if (job2.isParentActive()) {
                        hasParent = true;
                        break;
                    }
                    ChildHandle parentState = (ChildHandle) Job2.PARENT_HANDLE.get(job2);
                    JobNode parentHandle = parentState instanceof ChildHandleNode ? (ChildHandleNode) parentState : null;
                    if (parentHandle == null) {
                        break;
                    }
                    job2 = parentHandle.job;
                } while (job2 != null);
            }
        }
        this.hasLiveParent = hasParent;
    }

    @Override
    public final boolean isParentActive() {
        return hasLiveParent;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }
}
