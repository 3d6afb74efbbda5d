/*
 * Keeps a per-user store of pending in-app payment transactions and issues the payment REST calls
 * that go with them. saveTransaction writes one entry, loadTransactions reads every entry back as
 * PaymentTransaction objects, removeTransaction deletes one and removeTransactions drops the whole
 * pref for a game id, and all four share one pref key and one map keyed by decimal product id.
 * Only the query and consume methods need an instance, since they forward to the
 * BillingClientWrapper built in the constructor; everything else is static. Each network method
 * builds a SakashoRequest, wraps the caller's ResponseSink in a CookedResponseDelegate and sends
 * it with retry, so results reach the caller only through that sink.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores pending payment transactions as JSON under the "SAKASHO_PAYMENT_TRANSACTION" key, in a
 * "transactions" object keyed by product id as a decimal string. It also passes queries to the
 * billing manager and sends transaction requests.
 */
public class BillingHelper {

    public interface BooleanCallback {
        void onResult(boolean isSuccess);
    }

    public interface TaskCallback {
        void onDone();
    }

    /**
     * Set once in the constructor; only the instance methods use it, and no static method touches
     * it.
     */
    BillingClientWrapper billing;

    public BillingHelper(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        billing = new BillingClientWrapper((Activity) context);
    }

	/**
	 * A mutable record of one pending purchase, built by loadTransactions or parse and written by
	 * saveTransaction, where productId becomes the storage key.
	 */
	public static final class PaymentTransaction {
		public int productId;
		public String transactionId;
		/**
		 * parse never fills this, since the colon record has no slot for it.
		 */
		public String platformProductId;
		public int platformPrice;
		public long platformPriceAmountMicros;
		public String platformCurrencyCode;
		/**
		 * parse never sets this, so parsed records keep 0, while loadTransactions gives 1 to a
		 * stored entry without one.
		 */
		public int recoveryAction;

		/**
		 * Leaves every field at its default, which parse relies on as it fills fields one at a
		 * time.
		 */
		public PaymentTransaction() {
		}

		/**
		 * A null price or micros argument leaves that field at 0, so afterwards an absent price
		 * and a zero price look the same.
		 */
		public PaymentTransaction(int productId_, String transactionId_, String platformProductId_,
				Integer platformPrice_, Long platformPriceAmountMicros_,
				String platformCurrencyCode_, int recoveryAction_) {
			productId = productId_;
			transactionId = transactionId_;
			platformProductId = platformProductId_;
			if (platformPrice_ != null) platformPrice = platformPrice_;
			if (platformPriceAmountMicros_ != null) platformPriceAmountMicros = platformPriceAmountMicros_;
			platformCurrencyCode = platformCurrencyCode_;
			recoveryAction = recoveryAction_;
		}

		// Parses a colon separated record: productId:transactionId:platformPrice:micros:currencyCode.
		public static PaymentTransaction parse(String recordData) {
			// Returns null for null input, a missing separator before the micros field, or a
			// number that does not parse. For example "5:abc:120" gives null, while "5:abc:120:"
			// gives productId 5, transactionId "abc" and price 120, with micros 0 and no currency.
			do {
				// Both do-while(false) loops run once and act only as blocks that break can leave;
				// any break lands after its loop and ends in the null return.
				if (recordData == null) break;
				PaymentTransaction item = new PaymentTransaction();

				int start;
				int end;

				String field;
				do {
					// Load ProductId.
					start = 0;
					// A record with no colon, or a first field that is not an int such as
					// "x:abc:1:", stops here with null.
					end = recordData.indexOf(":");
					if (end < 0) break;
					try {
						field = recordData.substring(start, end);
						item.productId = Integer.parseInt(field);
					} catch (Throwable e) {
						break;
					}

					// Load TransactionID.
					start = end + 1;
					end = recordData.indexOf(":", start);
					if (end < 0) break;
					// Any text between the first two colons becomes the id, including an empty
					// string.
					field = recordData.substring(start, end);
					// The literal "null" leaves transactionId unset. The micros field has no such
					// case, so "null" there makes the whole parse return null.
					if (!field.equals("null")) item.transactionId = field;

					// Load PlatformPrice.
					start = end + 1;
					end = recordData.indexOf(":", start);
					if (end < 0) break;
					field = recordData.substring(start, end);
					try {
						// An empty price field, as in "5:abc::", makes parseInt throw and the
						// parse return null.
						if (!field.equals("null")) item.platformPrice = Integer.parseInt(field);
					} catch (Throwable e) {
						break;
					}

					// Load PlatformPriceAmountMicros.
					start = end + 1;
					end = recordData.indexOf(":", start);
					// With no fourth colon the record counts as complete and returns without
					// micros or currency.
					if (end < 0) {
						SakashoSystem.getLogger();
						return item;
					}
					field = recordData.substring(start, end);
					try {
						// An empty micros field also throws here, so "5:abc:120::JPY" gives null.
						item.platformPriceAmountMicros = Long.parseLong(field);
					} catch (Throwable e) {
						break;
					}

					// Load PlatformCurrencyCode.
					start = end + 1;
					end = recordData.length();
					if (end < 0) break;
					// The currency takes the rest of the string, including any further colons.
					field = recordData.substring(start, end);
					if (!field.equals("null")) item.platformCurrencyCode = field;

					return item;
				} while (false);

				SakashoSystem.getLogger();
			} while (false);

			return null;
		}

		/**
		 * Null strings print as "null", and every field appears in declaration order.
		 */
		@Override
		public final String toString() {
			StringBuilder b = new StringBuilder();
			b.append("Transaction [");
			b.append("productId=").append(productId);
			b.append(",").append("transactionId=").append(transactionId);
			b.append(",").append("platformProductId=").append(platformProductId);
			b.append(",").append("platformPrice=").append(platformPrice);
			b.append(",").append("platformPriceAmountMicros=").append(platformPriceAmountMicros);
			b.append(",").append("platformCurrencyCode=").append(platformCurrencyCode);
			b.append(",").append("recoveryAction=").append(recoveryAction);
			b.append("]");
			return b.toString();
		}
	}

	/**
	 * Returns an empty list when nothing is stored, the JSON does not parse, or there is no
	 * "transactions" object. Entries that are not objects are skipped. A key that is not an
	 * integer throws NumberFormatException out of this method.
	 */
	public static List<PaymentTransaction> loadTransactions() {
		SakashoSystem.getLogger();

		String json = SakashoSystem.getUserPref("SAKASHO_PAYMENT_TRANSACTION");
		SakashoSystem.getLogger();
		if (json == null) {
			SakashoSystem.getLogger();
			return Collections.emptyList();
		}

		JSONObject root;
		try {
			root = new JSONObject(json);
		} catch (JSONException e) {
			SakashoSystem.getLogger();
			return Collections.emptyList();
		}

		JSONObject transactions = root.optJSONObject("transactions");
		if (transactions == null) {
			SakashoSystem.getLogger();
			return Collections.emptyList();
		}

		List<PaymentTransaction> result = new ArrayList<PaymentTransaction>();
		// The list follows the order JSONObject.keys gives, not numeric product id order.
		for (Iterator<?> iter = transactions.keys(); iter.hasNext(); ) {
			String key = (String) iter.next();

			JSONObject item = transactions.optJSONObject(key);
			if (item == null) {
				SakashoSystem.getLogger();
				continue;
			}

			// has() is checked first so an absent price reaches the constructor as null; a present
			// but non-numeric value still becomes 0 through optInt.
			Integer platformPrice = (item.has("platformPrice") ? Integer.valueOf(item.optInt("platformPrice")) : null);
			Long platformPriceAmountMicros = (item.has("platformPriceAmountMicros") ? Long.valueOf(item.optLong("platformPriceAmountMicros")) : null);
			// recoveryAction defaults to 1 when missing, unlike the 0 a PaymentTransaction
			// otherwise starts with.
			PaymentTransaction transaction = new PaymentTransaction(
					Integer.parseInt(key),
					JsonUtils.optStringOrDefault(item, "transactionId", null),
					JsonUtils.optStringOrDefault(item, "platformProductId", null),
					platformPrice,
					platformPriceAmountMicros,
					JsonUtils.optStringOrDefault(item, "platformCurrencyCode", null),
					item.optInt("recoveryAction", 1));
			result.add(transaction);
		}
		return result;
	}

	/**
	 * Keeps only the digits and dots of the text and parses the result as an int, falling back to
	 * whole units from micros when that gives 0. For example "¥1,200" gives 1200, but "$1.99"
	 * fails to parse, and 1990000 micros truncates to 1.
	 */
	public static int parsePrice(ProductDetails details) {
		int price = 0;
		if (details != null) {
			// Only the one-time offer is read, so details must describe a one-time product.
			ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();

			// Get price from price text.
			String priceText = offerDetails.getFormattedPrice();
			do {
				if (priceText != null) {
					StringBuilder digits = new StringBuilder(priceText.length());
					for (int i = 0; i < priceText.length(); i++) {
						char c = priceText.charAt(i);
						if (c == '.' || ('0' <= c && c <= '9')) {
							digits.append(c);
						}
					}
					SakashoSystem.getLogger();
					try {
						// Text with no digits leaves an empty string, which also throws and keeps
						// price at 0.
						price = Integer.parseInt(digits.toString());
						break;
					} catch (Throwable e) {
					}
				}
				SakashoSystem.getLogger();
			} while (false);

			// Get price from microunits.
			if (price == 0) {
				long microPrice = offerDetails.getPriceAmountMicros();
				if (microPrice > 0) price = (int)(microPrice / 1000000L);
			}
		}
		return price;
	}

	/**
	 * With a transactionId the URL-encoded id selects the transaction path. Without one the
	 * product id path and a different method code are used.
	 */
	public static void sendTransactionAction(final int productId,
	                          	             final String transactionId,
	                          	             final int action, final ResponseSink sink) {
		// Both branches below send this same body, {"action": action}.
		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
		} catch (JSONException e) {
			SakashoSystem.getLogger();
			ErrorResponses.respondWithError(sink,
					ErrorKind.INTERNAL_ERROR, null);
		}

		String path;
		int method;
		if (transactionId != null) {
			path = "/v2/payment/transaction/" +
					EncodingUtils.urlEncode(transactionId);
			method = RequestMethod.PUT;
		} else {
			// productId is a plain decimal and goes into the path unencoded, while a transactionId
			// may hold any characters and is encoded above.
			path = "/v2/payment/product_transaction/" + productId;
			method = RequestMethod.DELETE;
		}

		SakashoRequest request = new SakashoRequest();
		request.url = path;
		request.method = method;
		request.body = new CookedRequestBody(json.toString());
		CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
		request.sendWithRetry(delegate);
	}

	public final boolean queryPurchases(BillingClientWrapper.PurchaseHistoryCallback callback) {
		// Always asks for the "inapp" type, and the boolean is the wrapper's answer passed through
		// unchanged.
		return billing.queryPurchaseHistory("inapp", callback);
	}

	public final boolean queryProductDetails(ArrayList<String> productIds,
			                      BillingClientWrapper.SkuDetailsCallback callback) {
		// Uses the same "inapp" type as queryPurchases; productIds go to the wrapper as given.
		return billing.querySkuDetails(productIds, "inapp", callback);
	}

	/**
	 * Returns false if the consume call throws. Any failure reported later goes to the listener
	 * only.
	 */
	public final boolean consumePurchase(Purchase purchase,
			                         ConsumeResponseListener listener) {
		try {
			// Only the purchase token reaches the wrapper; a null purchase throws here and is
			// caught, so it also returns false.
			billing.consumePurchase(purchase.getPurchaseToken(), listener);
			return true;
		} catch (Throwable t) {
			SakashoSystem.getLogger();
		}
		return false;
	}

	public static void getPath(final String path, final ResponseSink sink) {
		// No method is set, so the request keeps SakashoRequest's default; getUrl below builds the
		// same request.
		SakashoRequest request = new SakashoRequest();
		request.url = path;
		CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
		request.sendWithRetry(delegate);
	}

	public static void getUrl(String url, ResponseSink sink) {
		SakashoRequest request = new SakashoRequest();
		request.url = url;
		CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
		request.sendWithRetry(delegate);
	}

	/**
	 * Posts body as given to the collection path to create a transaction; postTransactionData
	 * posts to one transaction's encoded path instead.
	 */
	public static void postTransaction(final String body, final ResponseSink sink) {
		SakashoRequest request = new SakashoRequest();
		request.url = "/v2/payment/transaction";
		request.method = RequestMethod.POST;
		request.body = new CookedRequestBody(body);
		CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
		request.sendWithRetry(delegate);
	}

	public static void postTransactionData(final String transactionId, final String body, final ResponseSink sink) {
		SakashoRequest request = new SakashoRequest();
		request.url = "/v2/payment/transaction/" + EncodingUtils.urlEncode(transactionId);
		request.method = RequestMethod.POST;
		request.body = new CookedRequestBody(body);
		CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
		request.sendWithRetry(delegate);
	}

	/**
	 * Returns false only when the stored JSON cannot be parsed, and then leaves it unchanged.
	 * Removing an absent product still rewrites storage.
	 */
	public static boolean removeTransaction(int productId) {
		SakashoSystem.getLogger();
		String prefKey = "SAKASHO_PAYMENT_TRANSACTION";
		String json = SakashoSystem.getUserPref(prefKey);
		// Nothing stored means nothing to remove, which counts as success.
		if (json == null) return true;
		JSONObject root;
		try {
			root = new JSONObject(json);
		} catch (JSONException e) {
			SakashoSystem.getLogger();
			return false;
		}
		JSONObject transactions = root.optJSONObject("transactions");
		// A root without a "transactions" object is left as is and still counts as success.
		if (transactions == null) return true;
		// The key is the decimal id, matching how saveTransaction writes it.
		transactions.remove(String.valueOf(productId));
		// The whole root is written back, so any keys beside "transactions" survive.
		SakashoSystem.putUserPref(prefKey, root.toString());
		return true;
	}

	/**
	 * Drops the entire pref for gameId instead of editing one entry, returning whatever
	 * SakashoSystem.removePref reports.
	 */
	static boolean removeTransactions(String gameId) {
		return SakashoSystem.removePref(
				gameId,
				"SAKASHO_PAYMENT_TRANSACTION");
	}

	/**
	 * Stored JSON that does not parse is replaced by a new object, which drops earlier entries.
	 * Without isForce an existing entry for the product id is kept and false is returned. With
	 * isForce it is overwritten.
	 */
	public static boolean saveTransaction(boolean isForce, PaymentTransaction item) {
		SakashoSystem.getLogger();
		Objects.toString(item);
		String prefKey = "SAKASHO_PAYMENT_TRANSACTION";
		String json = SakashoSystem.getUserPref(prefKey);
		JSONObject root;
		if (json != null) {
			try {
				root = new JSONObject(json);
			} catch (JSONException e) {
				SakashoSystem.getLogger();
				root = null;
			}
		} else {
			root = null;
		}

		// A missing pref and an unreadable one both start from an empty root here.
		if (root == null) {
			root = new JSONObject();
		}

		// optJSONObject also returns null when "transactions" holds a non-object value, so such a
		// value is replaced by an empty map.
		JSONObject transactions = root.optJSONObject("transactions");
		if (transactions == null) {
			transactions = new JSONObject();
			try {
				root.put("transactions", transactions);
			} catch (JSONException e) {
				SakashoSystem.getLogger();
				return false;
			}
		}

		try {
			JSONObject data = new JSONObject();
			// A null id is left out rather than written, so loadTransactions later reads it back
			// as null.
			if (item.transactionId != null) {
				data.put("transactionId", item.transactionId);
			}
			if (item.platformProductId != null) {
				data.put("platformProductId", item.platformProductId);
			}
			// Prices are always written, even when 0, so loadTransactions finds them present. A
			// null currency passed to put removes that key.
			data.put("platformPrice", item.platformPrice);
			data.put("platformPriceAmountMicros", item.platformPriceAmountMicros);
			data.put("platformCurrencyCode", item.platformCurrencyCode);
			data.put("recoveryAction", item.recoveryAction);

			// The key must be the decimal product id, because loadTransactions parses it back with
			// Integer.parseInt.
			String key = String.valueOf(item.productId);
			do {
				// isForce skips the duplicate check with a single break out of the
				// do-while(false).
				if (isForce) break;

				if (transactions.has(key)) {
					SakashoSystem.getLogger();
					Objects.toString(transactions.get(key));
					return false;
				}
			} while (false);

			// put replaces any earlier entry under the same key, which is how isForce overwrites.
			transactions.put(key, data);
		} catch (JSONException e) {
			SakashoSystem.getLogger();
			return false;
		}

		// Storage is written only after the entry is in place, and every false return above leaves
		// it untouched.
		SakashoSystem.putUserPref(prefKey, root.toString());

		SakashoSystem.getLogger();
		root.toString();
		return true;
	}
}
