/*
 * Static helpers for UTF-8 URL encoding and Base64 using Android's Base64 class. Null input gives
 * a null result in every method except joinUrlEncoded, and decode errors give an empty array, not
 * an exception.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final public class EncodingUtils {
    /**
     * UTF-8 is always available on the platform, so the catch only satisfies the checked
     * exception.
     */
    public static String urlEncode(final String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("Can't happen!", ex);
        }
    }

    public static String base64Encode(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, which lets it sit inside headers or query strings.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Example: {"a b", "c"} with "," gives "a+b,c". A null element passes through urlEncode as
     * null and StringBuilder appends it as "null". An empty array gives "".
     */
    public static String joinUrlEncoded(final String[] values, final String separator) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(urlEncode(values[i]));
        }
        return sb.toString();
    }

    public static byte[] base64DecodeRange(final byte[] input, final int offset, final int length) {
        if (input == null) {
            return null;
        }
        try {
            return Base64.decode(input, offset, length, Base64.DEFAULT);
        } catch (Throwable t) {
            // Any decode failure turns into an empty array, so callers can tell bad input (length
            // 0) from null input (null).
            return new byte[0];
        }
    }

    public static byte[] base64Decode(final String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (Throwable t) {
            return new byte[0];
        }
    }
}
