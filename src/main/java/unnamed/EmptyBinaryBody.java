/*
 * Request payload with an octet-stream content type whose data and raw bytes are both one shared
 * zero-length array.
 */
package unnamed;

public final class EmptyBinaryBody implements RequestPayload {

    private static final byte[] EMPTY_BYTES = new byte[0];

    @Override
    public final String getContentType() {
        return "application/octet-stream";
    }

    @Override
    public final byte[] getData() {
        return EMPTY_BYTES;
    }

    @Override
    public final byte[] getRawBytes() {
        return EMPTY_BYTES;
    }

}
