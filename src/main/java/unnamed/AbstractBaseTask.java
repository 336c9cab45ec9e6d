/*
 * Abstract type that joins BaseContextElement with ContextInterceptor and adds no members.
 */
package unnamed;

public abstract class AbstractBaseTask extends BaseContextElement implements ContextInterceptor {}
