/*
 * Serves as a coroutine cancellation callback in Kotlin's Function1 form: whatever the cause, null
 * included, invoke cancels the held OkHttp call and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

/**
 * Cancels the HTTP call when the coroutine that waits for it is cancelled.
 */
public final class CallCancellationHandler implements Function1<Throwable, Unit> {
    public final Call call;

    public CallCancellationHandler(Call call) {
        this.call = call;
    }

    @Override
    public Unit invoke(Throwable cause) {
        call.cancel();
        return Unit.INSTANCE;
    }
}
