/*
 * Exposes a list as a Kotlin Sequence; each iterator call starts a fresh pass over the same list.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;

public final class IterableWrapper implements Sequence<Object> {
  public final Iterable list;
  @Override
  public final Iterator<Object> iterator() {
    return list.iterator();
  }

  public IterableWrapper(List list) {
    this.list = list;
  }
}
