package unnamed;

/**
 * Receives a response either with an error code or with parsed headers.
 */
public interface ResponseSink {
  public int getStatus();
  public void onResponse(int status, String errorCode, byte[] data);
  public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data);
}
