/*
 * Base for notification styles. Subclasses apply themselves to the builder host and name their
 * template, which addToBundle records under a compat extras key.
 */
package unnamed;

import android.os.Bundle;
import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public abstract class TemplateStyle {
    public NotificationCompat.Builder builder;

    public void addToBundle(Bundle bundle) {
        String templateName = getTemplateName();
        // A null name leaves the bundle untouched.
        if (templateName != null) {
            bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateName);
        }
    }

    public abstract void applyTo(NotificationBuilderWithBuilderAccessor host);

    public abstract String getTemplateName();
}
