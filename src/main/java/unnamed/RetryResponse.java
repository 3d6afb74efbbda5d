/*
 * Receives the reply to a request resent after re-login and reports it to the owner's delegate. A
 * second 401 becomes an error reply instead of another re-login, and every other reply passes
 * through.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

final class RetryResponse implements ResponseSink {

  final AuthRetryResponse owner;

  RetryResponse(AuthRetryResponse owner) {
    this.owner = owner;
  }

  @Override
  public final int getStatus() {
    return owner.delegate.getStatus();
  }
  
  @Override
  public final void onResponse(int status, String errorCode, byte[] data) {
    if (AuthRetryResponse.isUnauthorized(status)) {
      String message = ErrorParser.resolveErrorCode(errorCode, data);

      // A server code equal to the login error is reported as LOGIN_ERROR. Anything else becomes
      // RELOGIN_FAILED with the server's error detail, or with only the message when that detail
      // is not JSON.
      if (message.equals(ErrorKind.LOGIN_ERROR.code)) {
        SakashoSystem.getLogger();
        ErrorResponses.respondWithError(owner.delegate, ErrorKind.LOGIN_ERROR, message);
        return;
      }

      try {
        JSONObject json = ErrorParser.extractErrorDetail(data);
        json.put("message", message);
        ErrorResponses.respondWithJsonError(owner.delegate, ErrorKind.RELOGIN_FAILED,
            json, JsonUtils.extractSakashoKeys(data));
      } catch (JSONException e) {
        SakashoSystem.getLogger();
        ErrorResponses.respondWithError(owner.delegate, ErrorKind.RELOGIN_FAILED, message);
      }

    } else {
      owner.delegate.onResponse(status, errorCode, data);
    }
  }

  @Override
  public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
    owner.relayHeaders(status, headers, data);
  }

}
