/*
 * Exposes a response head's cache policy as a function taking no arguments, as super(0) declares,
 * so the policy is computed on demand from the owner's headers.
 */
package unnamed;

public final class CacheControlLambda extends ArityLambda implements NoArgFunction {
    public final ResponseHead owner;

    public CacheControlLambda(ResponseHead owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Parses a fresh cache policy from the owner's headers on every call.
     */
    @Override
    public final Object invoke() {
        CachePolicy defaults = CachePolicy.DEFAULT;
        return CachePolicy.Parser.parse(owner.headers);
    }
}
