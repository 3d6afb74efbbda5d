package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final public class EncodingUtils {
    public static String urlEncode(final String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 support is required on every Java platform, so this branch is not reached.
            throw new RuntimeException("Can't happen!", ex);
        }
    }

    public static String base64Encode(final byte[] array) {
        if (array == null) {
            return null;
        }
        // Flag 2 is Base64.NO_WRAP: the output has no line breaks.
        return Base64.encodeToString(array, 2);
    }

    public static String joinUrlEncoded(final String[] array, final String s) {
        final StringBuilder sb = new StringBuilder();
        // A null element comes back null from urlEncode and is appended as the text "null".
        for (int i = 0; i < array.length; ++i) {
            if (i > 0) {
                sb.append(s);
            }
            sb.append(urlEncode(array[i]));
        }
        return sb.toString();
    }

    public static byte[] base64DecodeRange(final byte[] array, final int n, final int n2) {
        if (array == null) {
            return null;
        }
        try {
            // Null input returns null, but malformed input returns an empty array instead of
            // throwing, so callers can tell the two apart.
            return Base64.decode(array, n, n2, 0);
        } catch (Throwable t) {
            return new byte[0];
        }
    }

    public static byte[] base64Decode(final String s) {
        if (s == null) {
            return null;
        }
        try {
            return Base64.decode(s, 0);
        } catch (Throwable t) {
            return new byte[0];
        }
    }
}
