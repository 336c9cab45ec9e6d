/*
 * Result type that adds no members of its own to BaseResultType.
 */
package unnamed;

public final class ReedSolomonDecoderResult extends BaseResultType {}
