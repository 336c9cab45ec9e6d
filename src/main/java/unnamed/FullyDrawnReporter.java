/*
 * Wraps an activity so its reportFullyDrawn call can be passed wherever a Kotlin no-argument
 * function is expected.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import kotlin.jvm.functions.Function0;

public final class FullyDrawnReporter
    implements Function0
{
    public final ComponentActivity activity;

    @Override
    public final Object invoke()
    {
        activity.reportFullyDrawn();
        return null;
    }

    public FullyDrawnReporter(ComponentActivity activity)
    {
        this.activity = activity;
    }
}
