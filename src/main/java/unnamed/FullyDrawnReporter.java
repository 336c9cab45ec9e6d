package unnamed;

import androidx.activity.ComponentActivity;

public final class FullyDrawnReporter
    implements Invokable
{
    public final ComponentActivity activity;

    /**
     * Calls reportFullyDrawn on the held activity and returns null.
     */
    @Override
    public final Object invoke()
    {
        activity.reportFullyDrawn();
        return null;
    }

    public FullyDrawnReporter(ComponentActivity componentactivity)
    {
        activity = componentactivity;
    }
}
