/*
 * Reacts when a view attaches to or detaches from its window on behalf of an image request
 * delegate; the constructor does not keep its view.
 */
package unnamed;

import android.view.View;

import coil.request.ViewTargetRequestDelegate;

public final class ViewTargetAttachListener implements View.OnAttachStateChangeListener {

    public ViewTargetRequestDelegate delegate;
    public WorkHandle job;
    public RequestScope scope;
    public boolean attached;

    public ViewTargetAttachListener(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // With no delegate, attach does nothing and attached stays false. Otherwise attached is
        // set to true before the delegate is invoked.
        ViewTargetRequestDelegate delegate = this.delegate;
        if (delegate == null) {
            return;
        }
        attached = true;
        delegate.a.a(delegate.b);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // On detach, the observer is removed from the lifecycle only if it is a LifecycleListener,
        // and then the delegate itself is removed.
        ViewTargetRequestDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.e.b(null);
            ImageTarget observer = delegate.c;
            boolean lifecycleAware = observer instanceof LifecycleListener;
            androidx.lifecycle.Lifecycle lifecycle = delegate.d;
            if (lifecycleAware) {
                lifecycle.removeObserver((LifecycleListener) observer);
            }
            lifecycle.removeObserver(delegate);
        }
    }

}
