package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermutationMatcher {

  /** Helper recursive function: collects every arrangement of distinct indexes below n */
  public static void permute(ArrayList<int[]> res, int n, int[] arr, int ix){
    // With n equal to arr.length this gives n! arrays, so n = 3 gives 6. Each candidate is checked
    // against the ix values already placed.
    if (ix>=arr.length){
      //arr full, save it
      res.add(arr.clone());
    } else for (int i = 0; i<n; i++){
      boolean ok = true;
      for( int j = 0; j<ix; ++j )
        if (i==arr[j]) {
          ok = false;
          break;
        }
      if (ok) {
        arr[ix] = i;
        permute(res, n, arr, ix+1);
      }
    }
  }

  public final ArrayList<SortableItemValue> items = new ArrayList<>();

  public final void addItem(SortableItemValue item) {
    items.add(item);
  }

  /**
   * Tries every arrangement of the items against the given list; returns the first arrangement where
   * each item has the same rank and a key id not below its counterpart's, an empty list for an empty
   * input, or null if the sizes differ or nothing fits.
   */
  public final List<SortableItem> match(List<SortableItem> orders) {
    if (orders.isEmpty()) return new ArrayList<>();
    if (orders.size() != items.size()) return null;

    int k = items.size();
    // All k! arrangements are built before any matching, so cost grows very fast with the item
    // count.
    ArrayList<int[]> mask = new ArrayList<>();
    permute(mask, k, new int[k], 0);

    SortableItem[] result = new SortableItem[orders.size()];
    for (int[] indexes : mask) {
      boolean ok = true;
      for( int j = 0; j < items.size(); ++j ) if (indexes[j]<orders.size()) {
        SortableItemValue item = items.get(j);
        SortableItem order = orders.get(indexes[j]);
        // Item j is paired with orders[indexes[j]]. A full match writes every slot, so entries
        // left by a failed arrangement are always overwritten.
        ok &= order.key().mId <= item.key().mId && order.rank() == item.rank();
        if (!ok) break;
        else result[indexes[j]] = items.get(j);
      }
      // The returned list is fixed-size and backed by result.
      if (ok) return Arrays.asList(result);
    }
    return null;
  }
}
