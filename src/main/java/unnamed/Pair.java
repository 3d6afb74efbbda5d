/*
 * Mutable two-value holder whose equality and hash depend on both components, with nulls allowed.
 */
package unnamed;

public final class Pair<A, B> {

  public A first;
  public B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  private static boolean objectsEqual(Object o1, Object o2) {
    return o1 == null && o2 == null || o1 != null && o1.equals(o2);
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof Pair && objectsEqual(this.first, ((Pair) o).first) &&
        objectsEqual(this.second, ((Pair) o).second);
  }

  @Override
  public final int hashCode() {
    // Null components get distinct offsets: (null, x) hashes to x's hash + 1 and (x, null) to x's
    // hash + 2. When both are non-null, the hash is 17 * first + second.
    if (first == null)
      return second == null ? 0 : second.hashCode() + 1;
    else
      return second == null ? first.hashCode() + 2 : first.hashCode() * 17 + second.hashCode();
  }

  @Override
  public final String toString() {
    return "Pair[" + first + "," + second + "]";
  }
}
