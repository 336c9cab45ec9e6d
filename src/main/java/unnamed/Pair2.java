/*
 * Holds two values immutably, compares them with the null-tolerant ObjectsCompat.equals, and
 * hashes them by XOR-ing their hashes, with null counting as 0.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

public final class Pair2<F, S> {
  public final F first;
  public final S second;

  public Pair2(F f, S s) {
    this.first = f;
    this.second = s;
  }

  @Override
  public final boolean equals(Object obj) {
    return (obj instanceof Pair2) && ObjectsCompat.equals(((Pair2) obj).first, this.first) && ObjectsCompat.equals(((Pair2) obj).second, this.second);
  }

  @Override
  public final int hashCode() {
    int i = 0;
    int hashCode = this.first == null ? 0 : this.first.hashCode();
    if (this.second != null) {
      i = this.second.hashCode();
    }
    // With XOR, (a, b) and (b, a) hash alike, and a pair of two equal values hashes to 0; equals
    // still tells such pairs apart.
    return hashCode ^ i;
  }

  @Override
  public final String toString() {
    return "Pair{" + String.valueOf(this.first) + " " + String.valueOf(this.second) + "}";
  }
}
