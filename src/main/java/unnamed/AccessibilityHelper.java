/*
 * Static helper that points an accessibility record's source at a virtual descendant of the given
 * root view.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public final class AccessibilityHelper
{
	public static void setRecordSource(AccessibilityRecord record, View root, int virtualDescendantId)
	{
		record.setSource(root, virtualDescendantId);
	}
}
