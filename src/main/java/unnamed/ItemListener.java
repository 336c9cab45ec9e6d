/*
 * Declares callbacks that receive an Item on addition and on removal.
 */
package unnamed;

public interface ItemListener {
    void onItemAdded(Item item);

    void onItemRemoved(Item item);
}
