package unnamed;

/**
 * Turns an item of type T into a label string using image options.
 */
public interface LabelFormatter<T> {

    /**
     * Formats the given item as a string.
     *
     * @param item the item to be formatted
     * @param options options used for the formatting
     * @return the formatted string
     */
    String formatItem(T item, ImageOptions options);
}
