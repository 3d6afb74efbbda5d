package unnamed;

/**
 * Exposes one response as text and in two byte forms.
 */
public interface ResponseData {
    String getText();
    byte[] getData();
    byte[] getRawBytes();
}
