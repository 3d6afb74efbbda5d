/*
 * Static argument checks that throw IllegalArgumentException when a value is null or, for the
 * non-empty variants, has length zero. The template request catches that exception and turns it
 * into an error reply.
 */
package unnamed;

public final class ArgValidator {
  public static void requireNonEmptyString(String text) {
    if (text == null || text.length() == 0)
      throw new IllegalArgumentException("string validate error");
  }

  public static void requireNonNullIntArray(int[] values) {
    if (values == null)
      throw new IllegalArgumentException("int array validate error, int[] is null");
  }

  public static void requireNonEmptyLongArray(long[] values) {
    if (values == null || values.length == 0)
      throw new IllegalArgumentException("long array validate error");
  }

  public static void requireNonEmptyArray(Object[] values) {
    if (values == null || values.length == 0)
      throw new IllegalArgumentException("object array validate error");
  }

  public static void requireNonNullStringArray(String[] values) {
    if (values == null)
      throw new IllegalArgumentException("string array validate error, String[] is null");
  }

  public static void requireNonEmptyIntArray(int[] values) {
    if (values == null || values.length == 0)
      throw new IllegalArgumentException("int array validate error");
  }

  public static void requireNonEmptyStringArray(String[] values) {
    if (values == null || values.length == 0)
      throw new IllegalArgumentException("string array validate error");
    // Each element must also be a non-null, non-empty string, and the first bad element stops the
    // check. For example, {"a", ""} fails on index 1.
    for (int i = 0; i < values.length; i++) {
      requireNonEmptyString(values[i]);
    }
  }
}
