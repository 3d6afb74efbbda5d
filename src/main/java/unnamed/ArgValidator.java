package unnamed;

/**
 * Every check throws IllegalArgumentException and always rejects null. The NonNull variants accept
 * empty arrays; the NonEmpty ones do not.
 */
public final class ArgValidator {
  public static void requireNonEmptyString(String str) {
    if (str == null || str.length() == 0)
      throw new IllegalArgumentException("string validate error");
  }

  public static void requireNonNullIntArray(int[] v) {
    if (v == null)
      throw new IllegalArgumentException("int array validate error, int[] is null");
  }

  public static void requireNonEmptyLongArray(long[] v) {
    if (v == null || v.length == 0)
      throw new IllegalArgumentException("long array validate error");
  }

  public static void requireNonEmptyArray(Object[] v) {
    if (v == null || v.length == 0)
      throw new IllegalArgumentException("object array validate error");
  }

  public static void requireNonNullStringArray(String[] v) {
    if (v == null)
      throw new IllegalArgumentException("string array validate error, String[] is null");
  }

  public static void requireNonEmptyIntArray(int[] v) {
    if (v == null || v.length == 0)
      throw new IllegalArgumentException("int array validate error");
  }

  /**
   * Also rejects the array if any element is null or empty.
   */
  public static void requireNonEmptyStringArray(String[] v) {
    if (v == null || v.length == 0)
      throw new IllegalArgumentException("string array validate error");
    for (int i = 0; i < v.length; i++) {
      requireNonEmptyString(v[i]);
    }
  }
}
