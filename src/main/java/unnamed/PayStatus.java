/*
 * READY is the only value, so every pay state carries it.
 */
package unnamed;

/**
 * The status of a pay state model.
 */
public enum PayStatus {
    READY
}
