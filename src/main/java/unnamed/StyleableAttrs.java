/*
 * Keeps attribute id arrays as public static constants, of which eight are empty and four list
 * ids.
 */
package unnamed;

/**
 * Styleable attribute id arrays.
 */
public final class StyleableAttrs {

    public static final int[] emptyAttrsA = new int[] {};
    public static final int[] emptyAttrsB = new int[] {};
    public static final int[] emptyAttrsC = new int[] {};
    public static final int[] emptyAttrsD = new int[] {};
    public static final int[] emptyAttrsE = new int[] {};
    public static final int[] emptyAttrsF = new int[] {};
    public static final int[] emptyAttrsG = new int[] {};
    /**
     * Each nonempty array lists its ids in ascending numeric order, as here with 2130903851 before
     * 2130903854.
     */
    public static final int[] connectionAttrs = new int[] { 2130903851, 2130903854 };
    public static final int[] tabLayoutAttrs = new int[] { 16842972, 16843551, 2130903682, 2130903831, 2130904246 };
    public static final int[] toolbarAttrs = new int[] { 16842960, 2130903326 };
    public static final int[] emptyAttrsK = new int[] {};
    /**
     * Its first id, 2130903326, is also the second id in toolbarAttrs.
     */
    public static final int[] progressAttrs = new int[] { 2130903326, 2130903942, 2130903943, 2130903944, 2130903945 };
}
