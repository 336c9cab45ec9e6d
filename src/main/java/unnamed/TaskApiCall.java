/*
 * Runs a remote call and sends remote and runtime failures into its task completion source, so
 * anyone waiting on the task sees the error.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** Wrapper for method invocation that holds a TaskCompletionSource. */
public abstract class TaskApiCall<T> extends ApiCallBase {

	public final TaskCompletionSource<T> completer;

	public TaskApiCall(int featureId, TaskCompletionSource<T> completer) {
		super(featureId);
		this.completer = completer;
	}

	@Override
	public final void setFailureResult(Status status) {
		StatusException exception = new StatusException(status);
		completer.setException(exception);
	}

	@Override
	public final void setException(RuntimeException exception) {
		completer.setException(exception);
	}

	@Override
	public final void run(final ApiClient<?> client) throws DeadObjectException {
		try {
			doExecute(client);
		} catch (DeadObjectException exception) {
			// A dead binder fails the task and is also rethrown to the caller of run; other remote
			// errors only fail the task.
			setFailureResult(ExceptionMapper.toStatus(exception));
			throw exception;
		} catch (RemoteException exception) {
			setFailureResult(ExceptionMapper.toStatus(exception));
		} catch (RuntimeException exception) {
			// Runtime exceptions fail the task unchanged, without being mapped to a status.
			setException(exception);
		}
	}

	public abstract void doExecute(ApiClient<?> client) throws RemoteException;

}
