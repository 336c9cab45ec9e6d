/*
 * A no-argument function that, on each invoke, returns ContextDefaults.fromContext for the context
 * captured at construction.
 */
package unnamed;

import android.content.Context;

public final class ContextLambda extends FunctionBase implements Function0 {
    public final Context context;

    public ContextLambda(Context context) {
        super(0);
        this.context = context;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        return ContextDefaults.fromContext(this.context);
    }
}
