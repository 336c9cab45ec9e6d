package unnamed;

import android.os.Bundle;

public abstract class TemplateStyle {
    public NotificationBuilder builder;

    /**
     * The bundle is changed only when the subclass returns a template name; null adds nothing.
     */
    public void addToBundle(Bundle bundle) {
        String templateName = getTemplateName();
        if (templateName != null) {
            bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateName);
        }
    }

    public abstract void applyTo(NotificationBuilderHost host);

    public abstract String getTemplateName();
}
