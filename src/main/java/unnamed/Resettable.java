package unnamed;

/**
 * Implemented by objects that can be returned to their starting state.
 */
public interface Resettable {

    /**
     * Called when the object should reset
     */
    void reset();

}
