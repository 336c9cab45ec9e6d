/*
 * Builds one main-thread dispatcher at class load, around a Handler on the main looper that is
 * created for asynchronous messages where the platform allows it. createMainHandler picks the
 * creation path by SDK level, and any throwable during setup is caught so class initialization
 * still succeeds.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ApplicationDefaults {
	private static volatile Choreographer choreographer;
	public static final MainThreadDispatcher main;

	static {
		Object result;
		try {
			result = new HandlerDispatcher(createMainHandler(Looper.getMainLooper()));
		} catch (Throwable e) {
			result = new Outcome.Failure(e);
		}
		// null when the main handler could not be created
		main = (MainThreadDispatcher) (result instanceof Outcome.Failure ? null : result);
	}

	public static final Handler createMainHandler(Looper looper) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException {
		// Handler.createAsync exists from API 28 and is called here through reflection.
		if (Build.VERSION.SDK_INT >= 28) {
			return (Handler) Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
		}
		Constructor<Handler> constructor;
		try {
			constructor = Handler.class
				.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
		} catch (NoSuchMethodException ignore) {
			// Without the three-argument constructor the result is an ordinary synchronous
			// handler.
			return new Handler(looper);
		}
		// The final true requests asynchronous messages.
		return constructor.newInstance(looper, null, Boolean.TRUE);
	}
}
