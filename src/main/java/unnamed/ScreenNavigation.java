/*
 * An immutable value pairing a screen id with the Direction of its slide-in; both are fixed at
 * construction.
 */
package unnamed;

/**
 * A screen of the main screen to show, and the way the new screen slides in.
 */
public final class ScreenNavigation {
    public enum Direction { NONE, NEXT, PREVIOUS }

    public final int screenId;
    public final Direction direction;

    public ScreenNavigation(int screenId, Direction direction) {
        this.screenId = screenId;
        this.direction = direction;
    }
}
