package unnamed;

/**
 * Value class in which identifier and version must be non-null, because equals and hashCode
 * dereference them. Other fields may be null, and organization is always null here.
 */
public final class Application2 extends CacheConfig.Report.Application {
    public final String identifier;
    public final String version;
    public final String displayVersion;
    public final CacheConfig.Report.Application.Organization organization;
    public final String installationUuid;
    public final String developmentPlatform;
    public final String developmentPlatformVersion;

    /**
     * The constructor takes no organization, so parameter order differs from field order: str4 to
     * str6 fill installationUuid, developmentPlatform and developmentPlatformVersion.
     */
    public Application2(String str, String str2, String str3, String str4, String str5, String str6) {
        this.identifier = str;
        this.version = str2;
        this.displayVersion = str3;
        this.organization = null;
        this.installationUuid = str4;
        this.developmentPlatform = str5;
        this.developmentPlatformVersion = str6;
    }

    @Override
    public final String a() {
        return this.developmentPlatform;
    }

    @Override
    public final String b() {
        return this.developmentPlatformVersion;
    }

    @Override
    public final String c() {
        return this.displayVersion;
    }

    @Override
    public final String d() {
        return this.identifier;
    }

    @Override
    public final String e() {
        return this.installationUuid;
    }

    @Override
    public final boolean equals(Object obj) {
        String str;
        if (obj == this) {
            return true;
        }
        // Comparison goes through accessors, so any Application implementation with equal values
        // counts as equal.
        if (obj instanceof CacheConfig.Report.Application) {
            CacheConfig.Report.Application application = (CacheConfig.Report.Application) obj;
            if (this.identifier.equals(application.d()) && this.version.equals(application.g()) && ((str = this.displayVersion) != null ? str.equals(application.c()) : application.c() == null)) {
                CacheConfig.Report.Application.Organization organization = this.organization;
                if (organization != null ? organization.equals(application.f()) : application.f() == null) {
                    String str5 = this.installationUuid;
                    if (str5 != null ? str5.equals(application.e()) : application.e() == null) {
                        String str6 = this.developmentPlatform;
                        if (str6 != null ? str6.equals(application.a()) : application.a() == null) {
                            String str7 = this.developmentPlatformVersion;
                            if (str7 != null ? str7.equals(application.b()) : application.b() == null) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final CacheConfig.Report.Application.Organization f() {
        return this.organization;
    }

    @Override
    public final String g() {
        return this.version;
    }

    @Override
    public final int hashCode() {
        // Multiply-by-1000003 and XOR chain over the same fields as equals, with null hashing to
        // 0; keep both in sync when fields change.
        int hashCode = ((((this.identifier.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode()) * 1000003) ^ (this.displayVersion == null ? 0 : this.displayVersion.hashCode());
        int hashCode2 = (hashCode * 1000003) ^ (this.organization == null ? 0 : this.organization.hashCode());
        int hashCode3 = (hashCode2 * 1000003) ^ (this.installationUuid == null ? 0 : this.installationUuid.hashCode());
        int hashCode4 = (hashCode3 * 1000003) ^ (this.developmentPlatform == null ? 0 : this.developmentPlatform.hashCode());
        String str = this.developmentPlatformVersion;
        return (hashCode4 * 1000003) ^ (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Application{identifier=" + this.identifier + ", version=" + this.version + ", displayVersion=" + this.displayVersion + ", organization=" + this.organization + ", installationUuid=" + this.installationUuid + ", developmentPlatform=" + this.developmentPlatform + ", developmentPlatformVersion=" + this.developmentPlatformVersion + "}";
    }
}
