/*
 * Crash-report user value keyed by one identifier string.
 */
package unnamed;

public final class UserIdentifier extends CrashReport.Session.User {
  public final String identifier;

  public UserIdentifier(String identifier) {
    this.identifier = identifier;
  }

  @Override
  public final String getIdentifier() {
    return this.identifier;
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Matches any User implementation with an equal identifier, not only this class.
    if ((obj instanceof CrashReport.Session.User)
        && this.identifier.equals(((CrashReport.Session.User) obj).getIdentifier())) {
      return true;
    }
    return false;
  }

  public final int hashCode() {
    // XOR with 1000003 keeps the hash tied to the identifier alone, matching equals.
    return this.identifier.hashCode() ^ 1000003;
  }

  public final String toString() {
    return StringBuilderUtil.appendAndBuild(new StringBuilder("User{identifier="), this.identifier, "}");
  }
}
