package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class PaymentApi {
	/**
	 * One BillingClientWrapper is shared by every call. getClient creates it lazily, and clearClient
	 * ends and drops it.
	 */
	private static BillingClientWrapper client_;

	/**
	 * With no client this does nothing. The next call that needs a client creates a fresh one.
	 */
	public static void clearClient() {
		if (client_ != null) {
			client_.endConnection();
			client_ = null;
		}
	}

	public static void fetchPaymentHistory(int year, int month, ResponseSink rs) {
		SakashoRequest dreq = new SakashoRequest();
		// year and month go into the query exactly as given, e.g. 5 and 7 give "?year=5&month=7".
		dreq.url = "/v1/platform_payment/payment_histories?year=" + year + "&month=" + month;
		dreq.method = 0;
		dreq.sendWithRetry(new CookedResponseDelegate(rs));
	}

	public static void consumePurchase(ResponseSink rs) {
		PurchaseManager purchaseManager = new PurchaseManager(getClient(), rs, "/v1/platform_payment/google");
		purchaseManager.queryOwnedPurchases();
	}

	public static void fetchProducts(String jsonData, ResponseSink rs) {
		PlatformProductFetcher fetcher = new PlatformProductFetcher(getClient(), rs);
		SakashoSystem.getLogger();
		SakashoSystem.runOnWorker(new PlatformProductsTask(fetcher, "/v1/platform_payment/google", jsonData));
	}

	/**
	 * Uses the activity that is current at first use. Later calls reuse that client until
	 * clearClient is called.
	 */
	private static BillingClientWrapper getClient() {
		if (client_ == null) {
			client_ = new BillingClientWrapper(SakashoSystem.getActivity());
		}
		return client_;
	}

	public static void notifyUnavailable(ResponseSink rs) {
		ErrorResponses.respondWithError(rs, ErrorKind.SERVICE_UNAVAILABLE, null);
	}

	public static void verifyPurchase(String jsonData, ResponseSink rs) {
		PurchaseManager purchaseManager = new PurchaseManager(getClient(), rs, "/v1/platform_payment/google");
		SakashoSystem.getLogger();
		SakashoSystem.runOnWorker(new ProductPurchaseTask(purchaseManager, jsonData));

	}

	public static void fetchSubscriptionBonus(ResponseSink rs) {
		String URLPostfix = "/v1/platform_payment/google/subscription_continuation_bonus";

		SakashoRequest dreq = new SakashoRequest();
		dreq.url = URLPostfix;
		dreq.method = 1;
		dreq.sendWithRetry(new CookedResponseDelegate(rs));
	}

	/**
	 * A null or empty productId reports BAD_REQUEST without a request. Otherwise the id is
	 * URL-encoded as a single path segment.
	 */
	public static void fetchPurchasedCount(String productId, ResponseSink rs) {
		try {
			ArgValidator.requireNonEmptyString(productId);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(rs, ErrorKind.BAD_REQUEST, null);
			return;
		}

		String URLPostfix = "/" + EncodingUtils.urlEncode(productId);
		SakashoRequest dreq = new SakashoRequest();
		dreq.url = "/v1/platform_payment/purchased_count" + URLPostfix;
		dreq.method = 0;
		dreq.sendWithRetry(new CookedResponseDelegate(rs));
	}
}
