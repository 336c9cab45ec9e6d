package unnamed;

/**
 * Pairs a non-null key with an integer value.
 */
public final class KeyedValue {
	public final EntryKey key;
	public final int value;
	
	/**
	 * value may be any int, including zero or negative; only key is checked.
	 */
	public KeyedValue(final EntryKey key, final int value) {
		Preconditions.checkNotNull(key);
		this.key = key;
		this.value = value;
	}
}
