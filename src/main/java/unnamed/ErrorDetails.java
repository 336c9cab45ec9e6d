/*
 * Immutable VersionFactory value holding a code, severity, priority and a non-null description,
 * each returned unchanged by its getter.
 */
package unnamed;

public final class ErrorDetails extends VersionFactory {
    public final int code;
    public final int priority;
    public final int severity;
    public final String description;

    /**
     * Takes severity before priority, unlike the field order. A null description throws
     * NullPointerException, so no instance ever holds null there.
     */
    public ErrorDetails(int code, int severity, int priority, String description) {
        this.code = code;
        this.severity = severity;
        this.priority = priority;
        if (description != null) {
            this.description = description;
            return;
        }
        throw new NullPointerException("Null description");
    }

    @Override // unnamed.VersionFactory
    public final String getDescription() {
        return this.description;
    }

    @Override // unnamed.VersionFactory
    public final int getCode() {
        return this.code;
    }

    @Override // unnamed.VersionFactory
    public final int getSeverity() {
        return this.severity;
    }

    @Override // unnamed.VersionFactory
    public final int getPriority() {
        return this.priority;
    }
}
