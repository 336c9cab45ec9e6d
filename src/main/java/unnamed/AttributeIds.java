/*
 * Holds one public array of thirteen integer attribute ids in a fixed order.
 */
package unnamed;

public final class AttributeIds {
	// styleable attribute ids
	public static final int[] attrIds = new int[]{
		16843071,
		16843072,
		2130903187,
		2130903188,
		2130903189,
		2130903191,
		2130903192,
		2130903193,
		2130903335,
		2130903336,
		2130903338,
		2130903339,
		2130903341
	};
}
