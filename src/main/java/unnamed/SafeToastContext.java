/*
 * Wraps a context so that its application context hands out a window manager proxy. Every call
 * goes to the real window manager, and a BadTokenException thrown there is logged and turned into
 * a null return instead of reaching the caller.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import timber.log.Timber;

/**
 * The context of a SafeToast's view: its window manager drops the BadTokenException of adding a
 * toast whose window is gone.
 */
public final class SafeToastContext extends ContextWrapper {
    public SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on every call, and only getSystemService is changed, so every
        // other lookup behaves as the base application context's does.
        return new ContextWrapper(getBaseContext().getApplicationContext()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                if (!Context.WINDOW_SERVICE.equals(name)) {
                    return service;
                }
                return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                        (proxy, method, args) -> {
                            try {
                                // Method.invoke wraps the target's exceptions in
                                // InvocationTargetException, so the real cause is unwrapped below;
                                // any cause other than BadTokenException is rethrown unchanged.
                                return method.invoke(service, args);
                            } catch (InvocationTargetException e) {
                                if (e.getCause() instanceof WindowManager.BadTokenException) {
                                    Timber.w("toast not shown: %s", e.getCause().toString());
                                    return null;
                                }
                                throw e.getCause();
                            }
                        });
            }
        };
    }
}
