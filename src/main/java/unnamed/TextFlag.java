/*
 * Holds a text value paired with a boolean flag, without behaviour.
 */
package unnamed;

@SuppressWarnings("unused")
public final class TextFlag {
    public String text;
    public boolean flag;
}
