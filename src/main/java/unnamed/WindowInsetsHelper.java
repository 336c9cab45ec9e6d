/*
 * Static helper that sets the system window insets on a WindowInsets builder.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class WindowInsetsHelper
{
	public static void setSystemInsets(WindowInsets.Builder builder, Insets systemInsets)
	{
		builder.setSystemWindowInsets(systemInsets);
	}
}
