package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Iteration goes straight to the wrapped list's own iterator.
 */
public final class IterableWrapper implements ItemSequence<Object> {
  public final Iterable list;
  @Override
  public final Iterator<Object> iterator() {
    return list.iterator();
  }

  public IterableWrapper(List list) {
    this.list = list;
  }
}
