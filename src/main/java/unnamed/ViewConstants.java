/*
 * Holds one integer constant, DEFAULT_VALUE, set to zero during class initialization.
 */
package unnamed;

public final class ViewConstants extends BaseConstants {
	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
	}
}
