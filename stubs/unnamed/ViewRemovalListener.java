package unnamed;

/**
 * Stand-in for the floating-view library (not served by Maven Central): DragHelperView tells it
 * that a drag is over, so a view dropped on the removal target can be taken away.
 */
public interface ViewRemovalListener {
    void removeCurrentView();
}
