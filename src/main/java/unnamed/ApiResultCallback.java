/*
 * Turns a ResponseSink reply into the SakashoSystem OnSuccess or OnError callbacks, posting each
 * delivery to the main thread with postOnMainThread before it fires. onResponseWithHeaders passes
 * the body as a string to OnSuccess. onResponse resolves an error kind from the code and body,
 * then builds a SakashoError for OnError unless the final status is the SUPPRESSED one.
 */
package unnamed;

import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;

public class ApiResultCallback implements ResponseSink {
   private final SakashoSystem.OnError errorCallback;
   private final SakashoSystem.OnSuccess successCallback;
   /**
    * getStatus returns this value exactly as it was passed to the constructor.
    */
   private final int requestId;

   public ApiResultCallback(SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback, int requestId) {
      this.successCallback = successCallback;
      this.errorCallback = errorCallback;
      this.requestId = requestId;
   }

   @Override
   public final int getStatus() {
      return this.requestId;
   }

   @Override
   public final void onResponse(int status, String errorCode, byte[] data) {
      jp.obtarel.sakasho.core.SakashoSystem.postOnMainThread(new Runnable() {
         @Override
         public final void run() {
            // These locals are copies because an anonymous class can only capture effectively
            // final parameters, and the error mapping below has to reassign the values.
            int statusCode = status;
            String code = errorCode;
            byte[] bodyBytes = data;
            // An error code parsed from the body replaces the status and code, and the raw
            // bytes are dropped.
            ErrorKind errorKind = ErrorParser.parseErrorKind(ErrorParser.resolveErrorCode(code, bodyBytes));
            if (errorKind != null) {
               statusCode = errorKind.status;
               code = errorKind.code;
               bodyBytes = ByteUtils.EMPTY_BYTES;
            }

            // errors with this code are not reported to the caller
            if (statusCode == ErrorKind.SUPPRESSED.status) {
               jp.obtarel.sakasho.core.SakashoSystem.getLogger();
            } else {
               errorCallback.onError(SakashoError.build(statusCode, code, bodyBytes));
            }

         }
      }, true);
   }

   @Override
   public final void onResponseWithHeaders(int code, HttpHeader[] headers, byte[] body) {
      jp.obtarel.sakasho.core.SakashoSystem.postOnMainThread(new Runnable() {
         @Override
         public final void run() {
            // Headers and the status code are not passed on; only the decoded body string reaches
            // OnSuccess.
            String bodyStr = ByteUtils.bytesToString(body);
            successCallback.onSuccess(bodyStr);
         }
      }, true);
   }
}
