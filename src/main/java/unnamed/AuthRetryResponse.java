/*
 * Wraps a response sink so that an HTTP 401 reply starts a re-login with the session token and
 * then resends the same request, while every other status goes straight to the wrapped sink. The
 * resent request reports to a RetryResponse bound to this object. That object shares the delegate
 * and the header relay, so a second 401 ends in an error reply rather than another re-login.
 */
package unnamed;

import java.net.HttpURLConnection;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRetryResponse implements ResponseSink {
  private SakashoRequest request;
  ResponseSink delegate;
  private int playerId;

  public AuthRetryResponse(ResponseSink delegate,
      SakashoRequest request, int playerId) {
    this.delegate = delegate;
    this.request = request;
    this.playerId = playerId;
  }

  static final boolean isUnauthorized(int status) {
    return status == HttpURLConnection.HTTP_UNAUTHORIZED;
  }

  /**
   * Shared with RetryResponse, so headers from both the first reply and the resent reply reach the
   * same delegate.
   */
  final void relayHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
    delegate.onResponseWithHeaders(status, headers, data);
  }

  @Override
  public final int getStatus() {
    return delegate.getStatus();
  }
  
  @Override
  public final void onResponse(int status, String description, byte[] data) {
    if (isUnauthorized(status)) {
      SakashoSystem.getLogger();

      PlayerTokenApi.loginWithSessionToken(new ResponseSink() {

        @Override
        public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
          SakashoSystem.getLogger();
          // The login succeeded, so the original request goes out again. Its reply goes through
          // RetryResponse, not back through this object, which limits the retry to one.
          request.send(new RetryResponse(AuthRetryResponse.this));
        }

        @Override
        public final void onResponse(int status, String description, byte[] data) {
          String message = ErrorParser.resolveErrorCode(description, data);

          // The login reply of a call cancelled meanwhile stays SUPPRESSED, so the call answers nothing.
          if (message.equals(ErrorKind.SUPPRESSED.code)) {
            delegate.onResponse(status, description, data);
            return;
          }

          if (message.equals(ErrorKind.LOGIN_ERROR.code)) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(delegate, ErrorKind.LOGIN_ERROR, message);
            return;
          }

          // Other login failures become RELOGIN_FAILED, carrying the server's error detail plus
          // the message. If that detail is not valid JSON, only the message is sent.
          try {
            JSONObject json = ErrorParser.extractErrorDetail(data);
            json.put("message", message);
            ErrorResponses.respondWithJsonError(delegate, ErrorKind.RELOGIN_FAILED,
                json, JsonUtils.extractSakashoKeys(data));
          } catch (JSONException e) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(delegate, ErrorKind.RELOGIN_FAILED, message);
          }

        }

        @Override
        public final int getStatus() {
          return delegate.getStatus();
        }
      });

    } else {
      delegate.onResponse(status, description, data);
    }
  }

  @Override
  public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
    relayHeaders(status, headers, data);
  }
}
