/*
 * Static entry points for platform payments. History, subscription bonus and purchased-count calls
 * send one server request each. Purchase, purchase recovery and product listing share a single
 * BillingClientWrapper that is created lazily. Purchases and product fetches are handed to
 * SakashoSystem.runOnWorker, so this method returns before callback is answered.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public class PaymentApi {
	/**
	 * One BillingClientWrapper is shared by every call. getClient creates it lazily, and clearClient
	 * ends and drops it.
	 */
	private static BillingClientWrapper client;

	/**
	 * After this call, the next getClient builds a fresh wrapper from whatever activity is current
	 * then.
	 */
	public static void clearClient() {
		if (client != null) {
			client.endConnection();
			client = null;
		}
	}

	public static void fetchPaymentHistory(int year, int month, ResponseSink callback) {
		SakashoRequest request = new SakashoRequest();
		// year and month are inserted as plain integers without range checks. For example, a month
		// of 13 is sent as is.
		request.url = "/v1/platform_payment/payment_histories?year=" + year + "&month=" + month;
		request.method = RequestMethod.GET;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void recoverPurchases(ResponseSink callback) {
		PurchaseManager purchaseManager = new PurchaseManager(getClient(), callback, "/v1/platform_payment/google");
		purchaseManager.recoverOwnedPurchases();
	}

	public static void fetchProducts(String cursor, ResponseSink callback) {
		PlatformProductFetcher fetcher = new PlatformProductFetcher(getClient(), callback);
		SakashoSystem.getLogger();
		// The fetch runs as worker work, so fetchProducts returns at once and callback is answered
		// later by the fetcher.
		SakashoSystem.runOnWorker(new PlatformProductsTask(fetcher, "/v1/platform_payment/google", cursor));
	}

	private static BillingClientWrapper getClient() {
		if (client == null) {
			// The wrapper is bound to the activity current at first use and is reused until
			// clearClient drops it.
			client = new BillingClientWrapper(SakashoSystem.getActivity());
		}
		return client;
	}

	public static void notifyUnavailable(ResponseSink callback) {
		ErrorResponses.respondWithError(callback, ErrorKind.SERVICE_UNAVAILABLE, null);
	}

	public static void purchase(String productId, ResponseSink callback) {
		PurchaseManager purchaseManager = new PurchaseManager(getClient(), callback, "/v1/platform_payment/google");
		SakashoSystem.getLogger();
		// The purchase runs on the worker, so callback is answered asynchronously by
		// purchaseManager.
		SakashoSystem.runOnWorker(new ProductPurchaseTask(purchaseManager, productId));

	}

	public static void claimSubscriptionContinuationBonus(ResponseSink callback) {
		SakashoRequest request = new SakashoRequest();
		request.url = "/v1/platform_payment/google/subscription_continuation_bonus";
		request.method = RequestMethod.POST;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void fetchPurchasedCount(String productId, ResponseSink callback) {
		try {
			ArgValidator.requireNonEmptyString(productId);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
			return;
		}

		// productId becomes a single URL-encoded path segment, so characters such as "/" do not
		// split the path.
		String path = "/" + EncodingUtils.urlEncode(productId);
		SakashoRequest request = new SakashoRequest();
		request.url = "/v1/platform_payment/purchased_count" + path;
		request.method = RequestMethod.GET;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}
}
