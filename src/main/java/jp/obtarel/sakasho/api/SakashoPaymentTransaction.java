/*
 * Four transaction entry points share one shape: each takes a fresh request id from the core
 * SakashoSystem sequence, wraps it in a SakashoAPICallContext, and binds the caller's onSuccess
 * and onError to that same id in an ApiResultCallback. Instead of reaching a transaction API, each
 * hands its callback to ErrorResponses.respondWithError with INTERNAL_ERROR and a null detail,
 * then returns the context.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;

public class SakashoPaymentTransaction {
  private SakashoPaymentTransaction() {/* 生成禁止 */}

  public static SakashoAPICallContext cancelTransaction(String transactionId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    // The sequence value is read once and given to both the context and the callback, so the two
    // are built from the same request id.
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);

    // not implemented: always reports an error
    ErrorResponses.respondWithError(callback, ErrorKind.INTERNAL_ERROR, null);

    // The context goes back to the caller after the error has been handed to ErrorResponses; the
    // outcome itself is given to the callback, not returned here.
    return context;
  }

  public static SakashoAPICallContext closeTransaction(String transactionId,
      String receiptData,
      int resultCode,
      String resultMessage,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);

    // not implemented: always reports an error
    ErrorResponses.respondWithError(callback, ErrorKind.INTERNAL_ERROR, null);

    return context;
  }

  public static SakashoAPICallContext getUnclosedTransactions(String userId,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);

    // not implemented: always reports an error
    ErrorResponses.respondWithError(callback, ErrorKind.INTERNAL_ERROR, null);

    return context;
  }

  /**
   * Unlike the other three, this takes numeric amounts and a currency code, but it follows the
   * same INTERNAL_ERROR path through the callback.
   */
  public static SakashoAPICallContext openTransaction(int gold, int usd, int productId, String currencyCode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestId);

    // not implemented: always reports an error
    ErrorResponses.respondWithError(callback, ErrorKind.INTERNAL_ERROR, null);

    return context;
  }

}
