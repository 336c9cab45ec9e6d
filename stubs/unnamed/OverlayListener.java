package unnamed;

/**
 * Stand-in for the floating-view library (not served by Maven Central): what the bubble's owner
 * hears from OverlayBubbleController.
 */
public interface OverlayListener {
    /** A drag ended at window position x, y; isClosing when the view was dropped on the target. */
    void onDragEnded(int x, int y, boolean isClosing);

    void onAllViewsRemoved();
}
