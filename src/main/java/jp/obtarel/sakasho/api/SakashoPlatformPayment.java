/*
 * Static wrappers forward payment requests to PaymentApi. Each draws a request id from the core
 * SakashoSystem sequence, wraps it in a SakashoAPICallContext, and passes PaymentApi a new
 * ApiResultCallback holding onSuccess, onError and that id. Each then returns the context. The
 * methods return nothing but the context; any result goes through the callback handed to
 * PaymentApi.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.PaymentApi;

public class SakashoPlatformPayment {
  private SakashoPlatformPayment() {/* 生成禁止 */}

  /**
   * 定期購読の継続ボーナスを付与します.
   */
  public static SakashoAPICallContext claimSubscriptionContinuationBonus(SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    // The callback is built inline and handed straight to PaymentApi, so this wrapper keeps no
    // reference to it after the call.
    PaymentApi.claimSubscriptionContinuationBonus(new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }

  /**
   * year and month go through unchecked; any range rule is left to PaymentApi.
   */
  public static SakashoAPICallContext getPaymentHistories(int year,
      int month,
      SakashoSystem.OnSuccess onSuccess,
      SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PaymentApi.fetchPaymentHistory(year, month, new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }

  /**
   * cursor is passed to PaymentApi.fetchProducts untouched, null included; no default is
   * substituted here.
   */
  public static SakashoAPICallContext getProducts(String cursor, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PaymentApi.fetchProducts(cursor, new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }

  /**
   * productId is a String here, while SakashoPaymentTransaction.openTransaction takes its product
   * id as an int.
   */
  public static SakashoAPICallContext getPurchaseCount(String productId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PaymentApi.fetchPurchasedCount(productId, new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }

  /**
   * No status lookup is called here: the callback is handed to PaymentApi.notifyUnavailable, so
   * the outcome is whatever that method reports.
   */
  public static SakashoAPICallContext getSubscriptionStatuses(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PaymentApi.notifyUnavailable(new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }

  /**
   * The receipt string goes to PaymentApi.purchase as given; this wrapper neither parses nor
   * inspects it.
   */
  public static SakashoAPICallContext purchase(String receipt, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PaymentApi.purchase(receipt, new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }


  /**
   * Takes no receipt or id; which purchases PaymentApi.recoverPurchases acts on is decided there.
   */
  public static SakashoAPICallContext recover(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
    int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
    SakashoAPICallContext context = new SakashoAPICallContext(requestId);
    PaymentApi.recoverPurchases(new ApiResultCallback(onSuccess, onError, requestId));
    return context;
  }
}
