/*
 * Two constants; a switch over this enum handles exactly DEADLINE and DISTANCE.
 */
package unnamed;

/** How the available orders are sorted: by deadline or by distance to the pickup. */
public enum SortOrder {
    DEADLINE, DISTANCE
}
