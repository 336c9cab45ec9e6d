/*
 * Holds an authorization request for an account: its requested scopes, package name, client id and
 * resolution options, all fixed at construction except the request code. The constructor makes the
 * scope set read-only and builds allScopes from it.
 */
package unnamed;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AuthorizationRequest {
    public final Account account;
    public final Set<Scope> allScopes;
    public final String clientId;
    public final String packageName;
    public final ResolutionOptions resolutionOptions;
    public final Set<Scope> scopes;
    /**
     * The only field that is not final; the constructor leaves it null.
     */
    public Integer requestCode;

    public static final class Builder {
        public Account account;
        public ScopeSet<Scope> scopes;
        public String serverClientId;
        public String tokenKey;
    }

    public AuthorizationRequest(Account account, ScopeSet scopeSet, String packageName, String clientId) {
        Set requestedScopes;
        ResolutionOptions resolutionOptions = ResolutionOptions.DEFAULT;
        this.account = account;
        // A null scope set becomes an empty set, so scopes and allScopes are never null.
        if (scopeSet == null) {
            requestedScopes = Collections.emptySet();
        } else {
            requestedScopes = Collections.unmodifiableSet(scopeSet);
        }
        this.scopes = requestedScopes;
        Map emptyMap = Collections.emptyMap();
        this.packageName = packageName;
        this.clientId = clientId;
        this.resolutionOptions = resolutionOptions;
        // allScopes starts as a copy of scopes; the loop below walks an empty map, so the combined
        // set ends up with exactly the requested scopes.
        HashSet combined = new HashSet(this.scopes);
        for (ScopeEntry scopeEntry : (Collection<ScopeEntry>) emptyMap.values()) {
            scopeEntry.getClass();
            combined.addAll(null);
        }
        this.allScopes = Collections.unmodifiableSet(combined);
    }
}
