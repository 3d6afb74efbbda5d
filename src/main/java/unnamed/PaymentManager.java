/*
 * Static payment entry point: one shared PaymentManager owns the billing helper and a setup flag,
 * and the static calls validate arguments, build server paths and send them with retries to a
 * response sink. initialize must run before any call that reads instance, such as setupBilling,
 * purchaseProduct or restoreAfterSetup, and release ends the billing connection and drops the
 * instance. Platform purchases and restores go through PurchaseFlow with the billing helper;
 * virtual currency purchases and queries go straight to the server. A failed check answers the
 * sink with an error kind and sends nothing.
 */
package unnamed;

import android.content.Context;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentManager {

    /* * * * * * * * * * * *
     * Statics
     * * * * * * * * * * * */

    static PaymentManager instance;

    /**
     * Created in the constructor and cleared by release; BillingSetupTask, RestoreTask and
     * purchaseProduct read it through instance.
     */
    BillingHelper billingHelper;
    /**
     * Starts false on each new instance and is set true only by BillingSetupListener after a
     * successful setup, so a failed setup lets the next setupBilling call try again.
     */
    boolean setupDone;

    /* * * * * * * * * * * *
     * Static setups
     * * * * * * * * * * * */

    public static boolean initialize(Context context) {
        // Purchase flow state is cleared before the new instance replaces any previous one; the
        // previous instance's connection is not ended here.
        PurchaseFlow.clearState();
        instance = new PaymentManager(context);
        return true;
    }

    /**
     * Private, so instances come only from initialize.
     */
    private PaymentManager(Context context) {
        SakashoSystem.getLogger();
        billingHelper = new BillingHelper(context);
    }

    public static boolean removeTransactions(String gameId) {
        return BillingHelper.removeTransactions(gameId);
    }


    /**
     * Does nothing when no instance exists; a second call after a release finds instance null and
     * returns.
     */
    public static void release() {
        if (instance != null) {
            SakashoSystem.getLogger();
            BillingHelper billingHelper = instance.billingHelper;
            if (billingHelper != null) {
                // Expects the helper's billing client to be non-null; the connection is ended
                // before the client and helper references are dropped, then the instance itself.
                billingHelper.billing.endConnection();
                billingHelper.billing = null;
                instance.billingHelper = null;
            }
            instance = null;
        }
    }

    // package-private
    static BillingHelper getBillingHelper() {
        // Requires initialize to have run; with no instance this throws NullPointerException.
        return instance.billingHelper;
    }

    /* * * * * * * * * * * *
     * Payment V2 API
     * * * * * * * * * * * */

    /** Get the result of payment, status of product registration. */
    public static void getTransactionStates(int[] transactionIds, final ResponseSink responseSink) {
        try {
            // An empty id array is answered as BAD_REQUEST with no message, before any path is
            // built.
            ArgValidator.requireNonEmptyIntArray(transactionIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String joinedIds = ByteUtils.join(transactionIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/payment/sakasho_transaction_state/" + joinedIds;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /** Get payments starting at the given cursor. */
    public static void getPaymentsByCursor(String cursor, final ResponseSink responseSink) {
        // The cursor is URL-encoded before going into the query string, since it is a
        // caller-supplied value.
        String urlEncodedCursor = EncodingUtils.urlEncode(cursor);
        SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v2/payment?cursor=" + urlEncodedCursor;
        sakashoRequest.method = RequestMethod.GET;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /**
     * Get balances and expiredAt corresponding to the designated vcId.
     * @param vcIds JP: 取得対象となる Virtual Currency の ID 一覧
     * @param responseSink JP: 結果を受け取るコールバック
     */
    public static void getBalancesWithExpiredAt(int[] vcIds, final ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyIntArray(vcIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String joinedIds = ByteUtils.join(vcIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/virtual_currency/balances_with_expired_at/" + joinedIds;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /** Get balances corresponding to the designated vcIds. */
    public static void getBalances(int[] vcIds, final ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyIntArray(vcIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/v2/virtual_currency/balances/");
        // Builds the comma list by hand: a comma goes before every id but the first, so {5, 7}
        // gives /v2/virtual_currency/balances/5,7.
        for (int i = 0; i < vcIds.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(vcIds[i]);
        }
        SakashoRequest request = new SakashoRequest();
        request.url = builder.toString();
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /**
     * JP: 商材IDのリストを受け取って所持数を返す。
     * @param productIds JP: 商材IDのリスト
     */
    public static void getBoughtQuantity(int[] productIds, final ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyIntArray(productIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String joinedIds = ByteUtils.join(productIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/payment/bought_quantity/" + joinedIds;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /**
     * JP: グループIDのリストを受け取って同じ商材グループに含まれる商材毎の所持数を返す。
     * @param groupIds JP: グループIDのリスト
     */
    public static void getBoughtQuantityByGroup(int[] groupIds, final ResponseSink responseSink) {
        try {
            ArgValidator.requireNonEmptyIntArray(groupIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String joinedIds = ByteUtils.join(groupIds, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/payment/products_bought_quantity_by_group/" + joinedIds;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /** Purchase a product. */
    public static void purchaseProduct(int productId, int quantity, int type, final ResponseSink responseSink) {
        // Every branch below, including the argument checks, runs inside the task handed to
        // runOnWorker, so each answer to the sink comes from that task.
        SakashoSystem.runOnWorker(new Runnable() {
            @Override
            public final void run() {
                // Type 2 is handed to PurchaseFlow with the shared billing helper, and only for a
                // quantity of exactly 1; any other quantity answers BAD_REQUEST.
                if (type == 2) {
                    if (quantity != 1) {
                        ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
                    } else {
                        PurchaseFlow.start(PaymentManager.instance.billingHelper, productId, quantity, responseSink);
                    }
                    return;
                }
                if (type == 3) {
                    ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
                    return;
                }
                // Any other type below 100 answers NOT_SUPPORTED, for example 1 or 50; 100 or more
                // becomes a POST to /v2/virtual_currency.
                if (type < 100) {
                    ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
                } else {
                    // The body takes product, quantity and client currency id from the spec rather
                    // than from the raw arguments, and its answer goes to the spec's callback.
                    RequestSpec spec = new RequestSpec(productId, quantity, type, responseSink);
                    SakashoSystem.getLogger();
                    JSONObject body = new JSONObject();
                    try {
                        body.put("product_id", spec.productId);
                        body.put("quantity", spec.quantity);
                        body.put("client_virtual_currency_id", spec.clientVirtualCurrencyId);
                        SakashoRequest request = new SakashoRequest();
                        request.url = "/v2/virtual_currency";
                        request.method = RequestMethod.POST;
                        request.body = new CookedRequestBody(body.toString());
                        request.sendWithRetry(new CookedResponseDelegate(spec.callback));
                    } catch (JSONException e) {
                        // A JSON failure answers an internal error carrying the exception message,
                        // and no request is sent.
                        ErrorResponses.respondWithInternalError(spec.callback, e.getMessage());
                    }
                }
            }
        });
    }

    /** Purchase a product, sending player saved data along with the given transaction ids. */
    public static void purchaseWithSavedData(int productId, int quantity, int type, String[] transactionIds, String playerSavedData, boolean dontDelete, final ResponseSink responseSink) {
        SakashoSystem.runOnWorker(new Runnable() {
            @Override
            public final void run() {
                // Unlike purchaseProduct, every type below 100 answers BAD_REQUEST here, so type 2
                // is refused too.
                if (type < 100) {
                    ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
                    return;
                }
                RequestSpec spec = new RequestSpec(productId, quantity, type, responseSink);
                try {
                    // The transaction id array must be non-empty; this check runs only after the
                    // type check has passed.
                    ArgValidator.requireNonEmptyStringArray(transactionIds);
                } catch (IllegalArgumentException e2) {
                    ErrorResponses.respondWithError(spec.callback, ErrorKind.BAD_REQUEST, null);
                    return;
                }
                SakashoSystem.getLogger();
                JSONObject savedData;
                try {
                    // playerSavedData must parse as a JSON object, otherwise INVALID_JSON is
                    // answered and nothing is sent; it is then nested as an object, not as a
                    // string, under player_saved_data.
                    savedData = new JSONObject(playerSavedData);
                } catch (JSONException e) {
                    ErrorResponses.respondWithError(spec.callback, ErrorKind.INVALID_JSON, null);
                    return;
                }
                JSONObject body = new JSONObject();
                try {
                    body.put("product_id", spec.productId);
                    body.put("quantity", spec.quantity);
                    body.put("client_virtual_currency_id", spec.clientVirtualCurrencyId);
                    body.put("player_saved_data", savedData);
                    String joinedIds = EncodingUtils.joinUrlEncoded(transactionIds, ",");
                    SakashoRequest request = new SakashoRequest();
                    request.url = "/v2/virtual_currency/" + joinedIds + "?dont_delete=true";
                    request.method = dontDelete ? RequestMethod.POST : RequestMethod.PATCH;
                    request.body = new CookedRequestBody(body.toString());
                    request.sendWithRetry(new CookedResponseDelegate(spec.callback));
                } catch (JSONException e3) {
                    ErrorResponses.respondWithInternalError(spec.callback, e3.getMessage());
                }
            }
        });
    }

    /** Get list of product. */
    public static void getProducts(int currencyId, Integer label, int type, String masterGroupName, int page, int ipp, final ResponseSink responseSink) {
        // currencyId 0 is rejected with a message and 3 answers NOT_SUPPORTED; every other value,
        // 2 included, goes on to requestProducts.
        if (currencyId == 0) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, "currencyId not specified");
            return;
        }
        if (currencyId == 3) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
        } else {
            requestProducts(currencyId, label, type, masterGroupName, page, ipp, false, responseSink);
        }
    }

    /**
     * Same checks as getProducts, but asks requestProducts to add the item set detail flag.
     */
    public static void getProductsWithItemSetDetail(int currencyId, Integer label, int type, String masterGroupName, int page, int ipp, final ResponseSink responseSink) {
        if (currencyId == 0) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, "currencyId not specified");
            return;
        }
        if (currencyId == 3) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
        } else {
            requestProducts(currencyId, label, type, masterGroupName, page, ipp, true, responseSink);
        }
    }

    /**
     * Builds the products query and validates the type. For example, currency 98, label 1, type 1,
     * page 1, ipp 0 gives "/v2/payment/products?page=1&ipp=0&currency_id=98&label=1&type=1".
     */
    private static void requestProducts(final int currencyId, Integer label, final int type, String masterGroupName, final int page, final int ipp, final boolean showItemSet, final ResponseSink responseSink) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v2/payment/");
        builder.append("products");
        builder.append("?page=");
        builder.append(page);
        builder.append("&ipp=");
        builder.append(ipp);
        builder.append("&currency_id=");
        // Currency 2 is sent as 3 and, below, goes through BillingHelper.getUrl with
        // PlatformProductsHandler instead of a plain request.
        builder.append(currencyId == 2 ? 3 : currencyId);
        if (label != null) {
            builder.append("&label=");
            builder.append(label);
        }
        // masterGroupName is allowed only with type 3, and type 3 requires it non-empty; types 0,
        // 1 and 2 add just the type, and any other type is refused before sending. For example
        // type 3 with a group name appends &type=3&master_group_name= followed by the encoded
        // name.
        if (masterGroupName != null && type != 3) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, "Unsupported productType with masterGroupName: " + type);
            return;
        } else if (type == 0 || type == 1 || type == 2) {
            builder.append("&type=");
            builder.append(type);
        } else if (type != 3) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, "Unsupported productType: " + type);
            return;
        } else {
            try {
                ArgValidator.requireNonEmptyString(masterGroupName);
            } catch (IllegalArgumentException e) {
                ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, "masterGroupName required");
                return;
            }
            builder.append("&type=");
            builder.append(type);
            builder.append("&master_group_name=");
            builder.append(EncodingUtils.urlEncode(masterGroupName));
        }
        // The item set flag is appended last, after every type parameter.
        if (showItemSet) {
            builder.append("&with_item_set_detail=true");
        }
        // currencyId still holds the caller's value here, so this check sees 2 even though the
        // query string carries 3.
        if (currencyId == 2) {
            BillingHelper.getUrl(builder.toString(), new PlatformProductsHandler(responseSink));
        } else {
            SakashoRequest request = new SakashoRequest();
            request.url = builder.toString();
            request.sendWithRetry(new CookedResponseDelegate(responseSink));
        }
    }

    /** Get products with label 1, then run the restore task. */
    public static void recover(final ResponseSink responseSink) {
        queryProducts(false, true, responseSink);
    }

    /** Get all products, then run the restore task. */
    public static void getPurchasingStatus(final ResponseSink responseSink) {
        queryProducts(true, false, responseSink);
    }

    /** Get list of products; on success the restore task runs, errors go to the callback. */
    private static void queryProducts(final boolean allProducts, final boolean withLabel, final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        // allProducts picks currency 99 with no label, otherwise 98 with label 1; both use type 1,
        // page 1 and ipp 0, so allProducts gives
        // /v2/payment/products?page=1&ipp=0&currency_id=99&type=1. The wrapping sink passes
        // getStatus and onResponse through to the caller, but a response with headers starts the
        // restore instead and its body is not passed on.
        getProducts(allProducts ? 99 : 98, withLabel ? Integer.valueOf(1) : null, 1, null, 1, 0, new ResponseSink() {
            @Override
            public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
                // allProducts is passed on as restore's all flag.
                if (allProducts) {
                    restoreAfterSetup(true, responseSink);
                } else {
                    restoreAfterSetup(false, responseSink);
                }
            }

            @Override
            public final int getStatus() {
                // With no caller sink the status reads as 0 and forwarded responses are dropped.
                if (responseSink != null) {
                    return responseSink.getStatus();
                }
                return 0;
            }

            @Override
            public final void onResponse(int status, String errorCode, byte[] responseBody) {
                if (responseSink != null) {
                    responseSink.onResponse(status, errorCode, responseBody);
                }
            }
        });
    }

    /** Set up the billing helper once; later calls answer at once. */
    public static void setupBilling(final ResponseSink responseSink) {
        PaymentManager paymentManager = PaymentManager.instance;
        // Requires initialize to have run; once setupDone is true the sink gets 200 with no
        // headers and an empty body, and no connection is started.
        if (paymentManager.setupDone) {
            if (responseSink != null) {
                responseSink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.EMPTY_BYTES);
            }
        } else {
            SakashoSystem.getLogger();
            SakashoSystem.runOnWorker(new BillingSetupTask(paymentManager, responseSink));
        }
    }

    /**
     * all is passed to RestoreTask as its all flag.
     */
    static void restoreAfterSetup(boolean all, final ResponseSink responseSink) {
        // The task calls PurchaseFlow.queryPurchases with the billing helper of whichever instance
        // exists when it runs.
        SakashoSystem.runOnWorker(new RestoreTask(all, responseSink));
    }

    /** Reads the game's public key entry from the given JSON. */
    public static ConfigListener publicKeyListener() {
        return new ConfigListener() {
            @Override
            public final void onConfigReceived(JSONObject config) throws JSONException {
                JsonUtils.getStringOrNull(config, "android_game_base64_encoded_public_key");
                SakashoSystem.getLogger();
            }
        };
    }

    public static void getLotBoxMaster(int lotProductId, int round, final ResponseSink responseSink) {
        SakashoRequest request = new SakashoRequest();
        // Both ints are appended in decimal, so lot product 12 and round 2 give
        // /v1/payment/lot_products/12/box_master?round=2.
        request.url = "/v1/payment/lot_products/" + lotProductId + "/box_master?round=" + round;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    public static void getPlayerBox(int lotProductId, final ResponseSink responseSink) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/payment/lot_products/" + lotProductId + "/player_box";
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    public static void upgradePlayerBox(int lotProductId, final ResponseSink responseSink) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/payment/lot_products/" + lotProductId + "/player_box/upgrade";
        // Upgrade is the only lot call here that sets a method, PUT, on the player box path.
        request.method = RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }


}
