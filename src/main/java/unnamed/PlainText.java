/*
 * Concrete Text subclass that hands its string straight to Text.
 */
package unnamed;

public final class PlainText extends Text {
    public PlainText(final String str) {
        super(str);
    }
}
