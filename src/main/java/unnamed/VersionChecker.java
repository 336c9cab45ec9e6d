/*
 * Singleton holding a minimum version parsed from "1.4.0"; isAtLeastMinimum has it compare itself
 * with the code and severity of an ErrorDetails.
 */
package unnamed;

public final class VersionChecker {
    public static final VersionChecker instance = new VersionChecker();
    public final ErrorDetails minVersion = VersionParser.parse("1.4.0");

    public static VersionChecker getInstance() {
        return instance;
    }

    public static boolean isAtLeastMinimum(ErrorDetails details) {
        VersionChecker versionChecker = instance;
        // True when compare returns zero or more.
        if (versionChecker.minVersion.compare(details.code, details.severity) >= 0) {
            return true;
        }
        return false;
    }

    public final ErrorDetails getMinVersion() {
        return this.minVersion;
    }

    public final String getVersionString() {
        return this.minVersion.toString();
    }
}
