package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Gzip helpers over in-memory byte arrays; decompressed output goes into a caller-supplied array
 * of fixed size.
 */
public class GzipUtils {
    private static final int BUFFER_SIZE = 16384;

    /**
     * Reads the trailing four bytes of data as a little-endian int.
     */
    public static int readLittleEndianInt(final byte[] data) {
        if (data == null || data.length < 4) {
            // Null or short input returns -1, which is also what four trailing 0xFF bytes decode
            // to.
            return -1;
        }
        // The last byte is the most significant. Example: trailing bytes 0x10 0x27 0x00 0x00 give
        // 0x2710 = 10000.
        return ((data[data.length - 1] & 0xFF) << 24) |
                ((data[data.length - 2] & 0xFF) << 16) |
                ((data[data.length - 3] & 0xFF) << 8) |
                (data[data.length - 4] & 0xFF);
    }

    /**
     * Decompresses gzip input.
     * 
     * @param result Output buffer.
     * @param pos Input: offset in result to write at; Output: position in result after written.
     * @param input Input data.
     */
    public static void gunzip(final byte[] result, final int[] pos, final byte[] input) throws IOException {
        GZIPInputStream gis = null;
        try {
            gis = new GZIPInputStream(new ByteArrayInputStream(input));
            final byte[] buffer = new byte[BUFFER_SIZE];
            int readLen;
            while ((readLen = gis.read(buffer)) != -1) {
                // Checked before copying, so result is never written past its end; on overflow
                // pos[0] still counts the bytes already copied.
                if ((pos[0] + readLen) > result.length) {
                    throw new IOException("Buffer overflow: " + result.length + " < " + (pos[0] + readLen));
                }
                System.arraycopy(buffer, 0, result, pos[0], readLen);
                pos[0] += readLen;
            }
            SakashoSystem.getLogger();
            Integer.valueOf(input.length);
        } finally {
            if (gis != null) {
                try {
                    gis.close();
                } catch (final IOException e) {}
            }
        }
    }
}
