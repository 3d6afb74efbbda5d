/*
 * Forwards replies to a wrapped sink through CookedResponseDelegate, and when a reply carries the
 * compression header set to true, it also inflates the embedded payloads. The inner decoder scans
 * the JSON body twice. The first pass base64-decodes each matching member at depth 3 and works out
 * the exact output size. The second pass copies the body into a buffer of that size, writing
 * "data" for each such key and the gunzipped bytes in place of its quoted value.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;

public class CompressionResponse implements ResponseSink {

  private static final HttpHeader[] headers;

  private ResponseSink delegate;

  public CompressionResponse(ResponseSink delegate) {
    this.delegate = delegate;
  }

  @Override
  public final int getStatus() {
    return delegate.getStatus();
  }

  @Override
  public final void onResponse(int status, String description, byte[] data) {
    new CookedResponseDelegate(delegate).onResponse(status, description, data);
  }
  
  @Override
  public final void onResponseWithHeaders(int status, HttpHeader[] resHeaders, byte[] data) {
    boolean compressed = false;
    if (resHeaders != null) {
      for (HttpHeader header : resHeaders) {
        // The header name matches in any letter case, but the value must be exactly true after
        // trimming, so "True" leaves the body as it is.
        if ("X-Sakasho-Compression".equalsIgnoreCase(header.name) && "true".equals(header.value.trim())) {
          compressed = true;
          break;
        }
      }
    }

    ResponseSink sink = delegate;
    SakashoSystem.getLogger();
    // When compressed, the decoder wraps the delegate and is itself wrapped by
    // CookedResponseDelegate; otherwise the delegate is wrapped directly.
    if (compressed)
      sink = new GzipPayloadDecoder(delegate);    

    new CookedResponseDelegate(sink).onResponseWithHeaders(status, resHeaders, data);
  }


  public static final class GzipPayloadDecoder extends MainThreadCallback {

    public GzipPayloadDecoder(ResponseSink origin) {
      super(origin);
    }

    /**
     * Copies src[start, end) into buf at offset[0] and advances it. The one-element array lets
     * both anonymous callbacks share a mutable position. A copy past the precomputed length throws
     * instead of growing the buffer, e.g. offset 90 plus 20 bytes into a 100-byte buffer.
     */
    private static void appendBytes(byte[] buf, int[] offset, byte[] src,
                                    int start, int end) throws IOException {
      int len = end - start;
      if (offset[0] + len > buf.length)
        throw new IOException("Buffer overflow: " + buf.length + " < " +
                              (offset[0] + len));
      System.arraycopy(src, start, buf, offset[0], len);
      offset[0] += len;
    }

    /**
     * True only when src[start, end) has the same length and bytes as expected. Because the key
     * ranges include their quotes, the expected keys include quotes too.
     */
    private static boolean equalRange(byte[] expected, byte[] src, int start, int end) {
      if (expected.length != end - start)
        return false;
      for (int i = 0; i < expected.length; i++) {
        if (expected[i] != src[start + i])
          return false;
      }
      return true;
    }

    private static final byte[] dataKey = ByteUtils.stringToBytes("\"data\"");
    @Override
    protected final void onStringEvent(int status, String description, byte[] data) {
      wrapper.onResponse(status, description, data);
    }


    private static final byte[] base64GzippedKey =
        ByteUtils.stringToBytes("\"base64_gzipped_data\"");

    @Override
    protected final void onHeaderEvent(final int status,
        final HttpHeader[] headers, final byte[] data) {
      final JsonScanner jsonScanner = new JsonScanner(data);

      try {

        // Starts at the raw length and is adjusted for each gzipped member. For example, a
        // 100-byte body with the 21-byte key and a 40-byte value that decodes to 50 bytes gives
        // 100 - 21 + 6 - 40 + 50 = 95.
        final int[] bufferSize = new int[] {data.length};
        final SparseArray<byte[]> base64GzippedPositions =
            new SparseArray<byte[]>();
        jsonScanner.parse(new JsonScanner.MemberCallback() {
          @Override
          public void onMember(byte[] data, int keyStart, int keyEnd,
                               int valueStart, int valueEnd, int depth) {
            // Depth 3 means the member sits in an object nested three levels deep, with the
            // top-level object's members at depth 1.
            final boolean isBase64GzippedKey = depth == 3 &&
                equalRange(base64GzippedKey, data, keyStart, keyEnd);
            if (isBase64GzippedKey) {
              byte[] base64gzipped = null;
              // The do-while(false) lets either failed quote check break out with base64gzipped
              // still null. An empty decode result also leaves it null.
              do {
                if ('"' != data[valueStart])
                  break;
                if ('"' != data[valueEnd - 1])
                  break;
                byte[] decoded = EncodingUtils.base64DecodeRange(
                    data, valueStart + 1, valueEnd - 1 - (valueStart + 1));
                if (decoded.length != 0)
                  base64gzipped = decoded;
              } while (false);

              int gzipSize = GzipUtils.readLittleEndianInt(base64gzipped);

              SakashoSystem.getLogger();

              if (base64gzipped == null || gzipSize == -1)
                throw new IllegalArgumentException(
                    "Cannot get gunzipped data length");
              // the key is replaced by "data" and the value by the gunzipped bytes
              bufferSize[0] -= keyEnd - keyStart;
              bufferSize[0] += GzipPayloadDecoder.dataKey.length;
              bufferSize[0] -= valueEnd - valueStart;
              bufferSize[0] += gzipSize;

              // Keyed by the value's start offset, which the second pass over the same bytes
              // reaches again exactly.
              base64GzippedPositions.put(valueStart, base64gzipped);
            }
          }
        });

        final byte[] buf = new byte[bufferSize[0]];
        final int[] offset = new int[] {0};
        // End of the last rewritten value. Bytes from here up to the next gzipped key, and after
        // the last one, are copied unchanged.
        final int[] prevGzippedEnd = new int[] {0};

        jsonScanner.parse(new JsonScanner.MemberCallback() {
          @Override
          public void onMember(byte[] data, int keyStart, int keyEnd,
                               int valueStart, int valueEnd, int depth) {
            final boolean isBase64GzippedKey = depth == 3 &&
                equalRange(base64GzippedKey, data, keyStart, keyEnd);

            if (!isBase64GzippedKey)
              return;

            try {
              appendBytes(buf, offset, data, prevGzippedEnd[0], keyStart);

              appendBytes(buf, offset, GzipPayloadDecoder.dataKey, 0, GzipPayloadDecoder.dataKey.length);

              appendBytes(buf, offset, data, keyEnd, valueStart); // ignore quotes

              byte[] base64GzippedData = base64GzippedPositions.get(valueStart);
              if (base64GzippedData == null)
                throw new IOException("May logic error: gzipped data not found");
              // The gunzipped bytes go into buf at the shared offset. The first pass sized their
              // space with readLittleEndianInt on these same bytes.
              GzipUtils.gunzip(buf, offset, base64GzippedData);
            } catch (IOException e) {
              throw new RuntimeException(e);
            }

            prevGzippedEnd[0] = valueEnd;

          }
        });
        // Copies the tail after the last rewritten value, or the whole body when no member
        // matched.
        appendBytes(buf, offset, data, prevGzippedEnd[0], data.length);

        wrapper.onResponseWithHeaders(status, headers, buf);
      } catch (Exception e) {
        SakashoSystem.getLogger();
        // Any failure in either pass, including an overflow wrapped as RuntimeException, yields an
        // internal error reply instead of a partial body.
        ErrorResponses.respondWithInternalError(wrapper, "Can't parse JSON");
      }
    }
  }
  
  static {
    headers = new HttpHeader[] {
        new HttpHeader("X-Sakasho-Compression","true")
    };
  }
}
