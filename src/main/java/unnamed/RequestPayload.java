/*
 * Byte-array counterpart of RequestBody, with no HttpClient entity involved.
 */
package unnamed;

/**
 * A request body: its content type, the bytes sent, and the raw bytes they are made from.
 */
public interface RequestPayload {
    String getContentType();
    byte[] getData();
    byte[] getRawBytes();
}
