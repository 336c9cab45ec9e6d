/*
 * Builds an unsorted list holding Item(2), then Item3, then Item(1).
 */
package unnamed;

public final class ItemListImpl extends ItemList {
    public ItemListImpl()
    {
        sorted = false;

        add(new Item(2));
        add(new Item3());
        add(new Item(1));
    }
}
