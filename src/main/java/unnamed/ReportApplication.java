/*
 * An immutable value object for the report's application block. The constructor fills every field
 * but organization, and the getters return the fields as they are. equals, hashCode and toString
 * all cover the same seven fields.
 */
package unnamed;

/**
 * Value class in which identifier and version must be non-null, because equals and hashCode
 * dereference them. Other fields may be null, and organization is always null here.
 */
public final class ReportApplication extends CacheConfig.Report.Application {
    public final String identifier;
    public final String version;
    public final String displayVersion;
    public final CacheConfig.Report.Application.Organization organization;
    public final String installationUuid;
    public final String developmentPlatform;
    public final String developmentPlatformVersion;

    /**
     * The constructor takes no organization, so parameter order differs from field order: the last three
     * fill installationUuid, developmentPlatform and developmentPlatformVersion.
     */
    public ReportApplication(String identifier, String version, String displayVersion, String installationUuid, String developmentPlatform, String developmentPlatformVersion) {
        this.identifier = identifier;
        this.version = version;
        this.displayVersion = displayVersion;
        this.organization = null;
        this.installationUuid = installationUuid;
        this.developmentPlatform = developmentPlatform;
        this.developmentPlatformVersion = developmentPlatformVersion;
    }

    @Override
    public final String getDevelopmentPlatform() {
        return this.developmentPlatform;
    }

    @Override
    public final String getDevelopmentPlatformVersion() {
        return this.developmentPlatformVersion;
    }

    @Override
    public final String getDisplayVersion() {
        return this.displayVersion;
    }

    @Override
    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public final String getInstallationUuid() {
        return this.installationUuid;
    }

    @Override
    public final boolean equals(Object obj) {
        String displayVersion;
        // Identity shortcut: the same object is equal without reading any field.
        if (obj == this) {
            return true;
        }
        // Comparison goes through accessors, so any Application implementation with equal values
        // counts as equal.
        if (obj instanceof CacheConfig.Report.Application) {
            // The other side is read only through its getters, never through its fields.
            CacheConfig.Report.Application application = (CacheConfig.Report.Application) obj;
            // Fields are compared in order, and the first difference stops the comparison;
            // nullable fields count as equal when both are null. For example, displayVersion null
            // here and 1.0 there gives false, even when identifier and version are equal.
            if (this.identifier.equals(application.getIdentifier()) && this.version.equals(application.getVersion()) && ((displayVersion = this.displayVersion) != null ? displayVersion.equals(application.getDisplayVersion()) : application.getDisplayVersion() == null)) {
                CacheConfig.Report.Application.Organization organization = this.organization;
                // organization would be compared through its own equals, but here it is never
                // present, so this reduces to a null check on the other side.
                if (organization != null ? organization.equals(application.getOrganization()) : application.getOrganization() == null) {
                    String installationUuid = this.installationUuid;
                    if (installationUuid != null ? installationUuid.equals(application.getInstallationUuid()) : application.getInstallationUuid() == null) {
                        String developmentPlatform = this.developmentPlatform;
                        if (developmentPlatform != null ? developmentPlatform.equals(application.getDevelopmentPlatform()) : application.getDevelopmentPlatform() == null) {
                            String developmentPlatformVersion = this.developmentPlatformVersion;
                            if (developmentPlatformVersion != null ? developmentPlatformVersion.equals(application.getDevelopmentPlatformVersion()) : application.getDevelopmentPlatformVersion() == null) {
                                return true;
                            }
                        }
                    }
                }
            }
            // Reached by an Application whose values differ.
            return false;
        }
        // Not an Application at all; null is included, since instanceof is false for null.
        return false;
    }

    @Override
    public final CacheConfig.Report.Application.Organization getOrganization() {
        return this.organization;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    /**
     * Because equals accepts any Application, another implementation equal to this one must hash
     * the same way for hash-based collections to work. For example, an identifier of "a" (hash 97)
     * starts the chain at 97 ^ 1000003 = 999970, which is then multiplied by 1000003 with int
     * overflow wrapping.
     */
    @Override
    public final int hashCode() {
        // Multiply-by-1000003 and XOR chain over the same fields as equals, with null hashing to
        // 0; keep both in sync when fields change.
        int hashCode = ((((this.identifier.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode()) * 1000003) ^ (this.displayVersion == null ? 0 : this.displayVersion.hashCode());
        int hashCode2 = (hashCode * 1000003) ^ (this.organization == null ? 0 : this.organization.hashCode());
        int hashCode3 = (hashCode2 * 1000003) ^ (this.installationUuid == null ? 0 : this.installationUuid.hashCode());
        int hashCode4 = (hashCode3 * 1000003) ^ (this.developmentPlatform == null ? 0 : this.developmentPlatform.hashCode());
        String developmentPlatformVersion = this.developmentPlatformVersion;
        return (hashCode4 * 1000003) ^ (developmentPlatformVersion != null ? developmentPlatformVersion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Nulls print as the word null through string concatenation, and the label reads
        // Application, not this class's name.
        return "Application{identifier=" + this.identifier + ", version=" + this.version + ", displayVersion=" + this.displayVersion + ", organization=" + this.organization + ", installationUuid=" + this.installationUuid + ", developmentPlatform=" + this.developmentPlatform + ", developmentPlatformVersion=" + this.developmentPlatformVersion + "}";
    }
}
