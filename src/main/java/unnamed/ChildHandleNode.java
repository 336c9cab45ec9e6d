/*
 * Links a child job to its parent, held in the inherited job field. Cancellation from the child is
 * forwarded to that parent, and on cancellation the parent is added as a listener on the child.
 */
package unnamed;

public final class ChildHandleNode extends JobNode implements ChildHandle {
    public final ResultListenerSource childJob;

    public ChildHandleNode(Job2 childJob) {
        this.childJob = childJob;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        Job2 job = this.job;
        return job.cancelFromChild(cause);
    }

    @Override
    public final ListenableSource getParent() {
        Job2 job = this.job;
        return job;
    }

    @Override
    public final void onCancellation(Throwable cause) {
        Job2 job = this.job;
        this.childJob.addListener(job);
    }

    @Override
    public final Object invoke(Object cause) {
        onCancellation((Throwable) cause);
        return Unit.INSTANCE;
    }
}
