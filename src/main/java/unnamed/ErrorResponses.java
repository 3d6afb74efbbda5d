package unnamed;

import org.json.JSONObject;

/**
 * A null callback is silently ignored. Errors are delivered through onResponse with a null header
 * string and the error's status.
 */
public final class ErrorResponses {

  /**
   * Posts the given error to the response callback.
   * @param cb response callback.
   * @param error target error.
   */
  public static void respondWithError(ResponseSink cb, ErrorKind error, String message) {
    if (null == cb) {
      return ;
    }

    String errorString = ErrorParser.buildErrorResponseWithMessage(error.code, message);
    byte[] bytes = ByteUtils.stringToBytes(errorString);

    cb.onResponse(error.status, null, bytes);
  }

  public static void respondWithJsonError(ResponseSink cb, ErrorKind error, JSONObject errorJSON, JSONObject jsonData) {
    if (null == cb) {
      return ;
    }

    // Like respondWithError, but the body also carries the given error JSON and data.
    String errorString = ErrorParser.mergeErrorJson(error.code, errorJSON, jsonData);
    byte[] bytes = ByteUtils.stringToBytes(errorString);

    cb.onResponse(error.status, null, bytes);
  }

  /**
   * Posts {@link ErrorKind#INTERNAL_ERROR} to the response callback.
   * @param cb response callback.
   * @param msg error message.
   */
  public static void respondWithInternalError(ResponseSink cb, String msg) {
    respondWithError(cb, ErrorKind.INTERNAL_ERROR, msg);
  }

}
