package unnamed;

/**
 * Receives a response either with a raw header string or with parsed headers.
 */
public interface ResponseSink {
  public int getStatus();
  public void onResponse(int status, String headers, byte[] data);
  public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data);
}
