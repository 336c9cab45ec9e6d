/*
 * Singleton holding one mutable static SharedHelper slot, initially null.
 */
package unnamed;

public final class SharedHolder {
    public static final SharedHolder INSTANCE = new SharedHolder();
    public static SharedHelper helper;
}
