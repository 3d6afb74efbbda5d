/*
 * Static helpers that convert between String and UTF-8 bytes and join number arrays into
 * separator-delimited text.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 conversions (null stays null) and joins of id lists.
 */
public final class ByteUtils {
    /**
     * Its length is zero, so sharing one instance exposes no contents to alter.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    private ByteUtils() {}

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String join(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator precedes every value but the first, so {1,2,3} with "," gives "1,2,3"; an
        // empty array gives "".
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : separator).append(values[i]);
        }
        return sb.toString();
    }

    public static String join(long[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : separator).append(values[i]);
        }
        return sb.toString();
    }
}
